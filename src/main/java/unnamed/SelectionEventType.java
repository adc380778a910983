package unnamed;

/** What happened to the selection of a document's items. */
public enum SelectionEventType {
	SELECTION_CHANGED
}
