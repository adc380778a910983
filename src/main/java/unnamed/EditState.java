package unnamed;

/** How a value may be edited. */
public enum EditState {
	/**
	 * A value has one of these states at a time.
	 */
	ENABLED, DISABLED, READ_ONLY, HIDDEN
}
