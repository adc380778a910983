package unnamed;

/** What changed in an object of a document. */
public enum ChangeType {
	SPECIFIC_DATA_MODIFIED, ITEM_DELETED, MATRIX_MODIFIED, GROUP_REMOVED, GROUPS_REMOVED
}
