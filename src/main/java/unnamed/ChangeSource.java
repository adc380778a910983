package unnamed;

/** A window told of the changes of the scans it browses: of the data and of the selected item. */
public interface ChangeSource {

	/** The data changed. */
	void onChange(ThreeSlotHolder<?, ?, ?> event);

	/**
	 * These tell the window about the item being selected, removed or deselected.
	 */
	void onItemSelected(ItemEvent2 event);

	void onItemRemoved(ItemEvent2 event);

	void onItemDeselected(ItemEvent2 event);
}
