package unnamed;

/** An item that was selected, deselected or removed. */
public class ItemEvent2 {

	/**
	 * Kept as Object, so any kind of item can be carried.
	 */
	private final Object item;

	public ItemEvent2(Object item) {
		this.item = item;
	}

	public Object getItem() {
		return item;
	}
}
