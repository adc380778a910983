package unnamed;

/** The kinds of data sets an item holds. */
public enum ElementType {
	AutoloadFiles, DacElements
}
