package unnamed;

/** The kinds of data sets an item holds; and where a sub-entry of an item comes from: the item's structure, or the user. */
public enum ElementType {
	/**
	 * AutoloadFiles and DacElements are data-set kinds; STRUCTURE and USER_DEFINED are sources.
	 */
	AutoloadFiles, STRUCTURE, USER_DEFINED, DacElements
}
