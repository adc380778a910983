package unnamed;

/** The lengths of a round shape shown in its properties. */
public enum LengthProperty implements BindingKey {
	/**
	 * Other code reads these through BindingKey by name, so renaming a constant changes what it
	 * finds.
	 */
	RADIUS, AREA
}
