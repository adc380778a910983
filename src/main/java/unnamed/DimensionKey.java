package unnamed;

/** The measures of an element that lists show. */
public enum DimensionKey implements BindingKey {
	/**
	 * Just these two measures are keyed for the lists.
	 */
	DIAMETER, LENGTH
}
