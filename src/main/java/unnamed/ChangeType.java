package unnamed;

/** What changed in a document or a model source. */
public enum ChangeType {
	/** Documents were added or moved. */
	STRUCTURE_MODIFIED,
	ITEM_DELETED, GROUP_MODIFIED_LIGHT
}
