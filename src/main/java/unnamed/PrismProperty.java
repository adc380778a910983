package unnamed;

/** The values of an extruded polygon. */
public enum PrismProperty implements BindingKey {
	/**
	 * Each constant is a BindingKey naming one value of the extruded polygon.
	 */
	HEIGHT, AREA, AREAUV, VOLUME, TOP_VERTEX_TABLE
}
