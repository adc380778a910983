package unnamed;

/** The part of a shape the pointer is on. */
public enum PickType {
	/**
	 * A PickInfo's index counts among the parts of one of these kinds.
	 */
	VERTEX, EDGE, FACE
}
