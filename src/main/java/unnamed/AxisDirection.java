package unnamed;

/** The values of a curve dimension: the coordinates of its frame's three axes. */
public enum AxisDirection implements BindingKey {
	/**
	 * Nine values, three for each axis of the frame, grouped axis by axis.
	 */
	DIR_X_X, DIR_X_Y, DIR_X_Z, DIR_Y_X, DIR_Y_Y, DIR_Y_Z, DIR_Z_X, DIR_Z_Y, DIR_Z_Z
}
