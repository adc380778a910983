package unnamed;

/** The measures of a closed shape shown in its properties. */
public enum MeasureProperty implements BindingKey {
	/**
	 * Each constant serves as a BindingKey for one measure of the shape.
	 */
	AREA, VOLUME
}
