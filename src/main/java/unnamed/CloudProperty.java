package unnamed;

/** The properties of a point-cloud region shape. */
public enum CloudProperty implements BindingKey {
	/**
	 * Each constant serves as a BindingKey for one property of the cloud shape.
	 */
	EXTRACT, IMPORT, CLEAR, IMPORTED_FILE, NUM_POINTS, HIDE_SOURCE_POINTS, PREFER_IMPORTED, INFLATION
}
