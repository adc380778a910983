package unnamed;

/** What changed in a document, an object of a document, or a model source. */
public enum ChangeType {
	/** Documents were added or moved. */
	STRUCTURE_MODIFIED,
	/**
	 * These are deletions, removals and modifications of items, groups and matrices.
	 */
	ITEM_DELETED, GROUP_MODIFIED_LIGHT, SPECIFIC_DATA_MODIFIED, MATRIX_MODIFIED, GROUP_REMOVED, GROUPS_REMOVED,
	/** The shape of an item is to be computed anew. */
	RECALCULATE_SHAPE
}
