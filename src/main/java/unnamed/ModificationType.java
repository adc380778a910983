package unnamed;

/** What changed in a document's item or a shape. */
public enum ModificationType {
	ITEM_MOVED_TO_OR_FROM_TRASH, STRUCTURE_MODIFIED, ITEM_DELETED, SPECIFIC_DATA_MODIFIED, MATRIX_MODIFIED, RECALCULATE_SHAPE
}
