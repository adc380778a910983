package unnamed;

/** Is told that the entries of an item model changed. */
public interface ModelListener {

	/**
	 * Called once for each change the event describes.
	 */
	void onChange(ChangeEvent event);
}
