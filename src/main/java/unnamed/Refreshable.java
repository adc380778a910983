package unnamed;

/** A panel that follows the changes of the current item. */
public interface Refreshable {

	/**
	 * Called for each change of the current item.
	 */
	void update(ChangeEvent2 event);
}
