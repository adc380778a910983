package unnamed;

/** The bound values that give a quad's size and the directions of its axes. */
public enum Dimension implements BindingKey {
	/**
	 * Nine axis components, each axis's x, y and z in turn, then the three sizes.
	 */
	DIR_X_X, DIR_X_Y, DIR_X_Z, DIR_Y_X, DIR_Y_Y, DIR_Y_Z, DIR_Z_X, DIR_Z_Y, DIR_Z_Z, WIDTH, HEIGHT, DEPTH
}
