package unnamed;

/** What a selection event tells. */
public enum SelectionEventType {
	/**
	 * Sent when the set of selected items changes; it is the only kind.
	 */
	SELECTION_CHANGED
}
