package unnamed;

/** The kinds of changes of a model source. */
public enum ChangeType {
	/** Documents were added or moved. */
	STRUCTURE_MODIFIED
}
