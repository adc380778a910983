package unnamed;

/** Is told what happens to the image of a view. */
public interface ImageEventListener {

	/**
	 * The event holds only its type.
	 */
	void onEvent(ImageEvent event);
}
