package unnamed;

/** The kind of an element of a section. */
public enum ItemKind {
	/**
	 * The only constant, for an element with no particular kind.
	 */
	NONE
}
