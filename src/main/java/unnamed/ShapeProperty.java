package unnamed;

/** The values every shape has. */
public enum ShapeProperty implements BindingKey {
	/**
	 * Each constant is a BindingKey, one for each value listed.
	 */
	NUM_POINTS, AREA, COMPONENTS, VERTEX_TABLE
}
