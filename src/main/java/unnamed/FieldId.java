package unnamed;

/** The values of a hole: its centre, its lengths along its two axes, and its three axes. */
public enum FieldId implements BindingKey {
	/**
	 * Three axes of three components each: fourteen values in all.
	 */
	CENTER_X, CENTER_Y, CENTER_Z, LENGTH_U, LENGTH_V, DIR_X_X, DIR_X_Y, DIR_X_Z, DIR_Y_X, DIR_Y_Y, DIR_Y_Z, DIR_Z_X, DIR_Z_Y, DIR_Z_Z
}
