package unnamed;

/** What changed in a document's item. */
public enum ModificationType {
	ITEM_MOVED_TO_OR_FROM_TRASH, STRUCTURE_MODIFIED, VERTEX_INSERTED
}
