package unnamed;

/** What changed in a document. */
public enum ChangeType {
	ITEM_DELETED, GROUP_MODIFIED_LIGHT
}
