package unnamed;

/** What changed on the transform handle. */
public enum TransformHandleChange {
	/**
	 * The only change kind the handle reports.
	 */
	SUPER_CONSTRAINT_ON_AXIS_MODIFIED
}
