package unnamed;

/** The kinds of changes of a model source. */
public enum ChangeType {
	/** Documents were added or moved. */
	STRUCTURE_MODIFIED,
	/** The shape of an item is to be computed anew. */
	RECALCULATE_SHAPE
}
