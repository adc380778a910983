package unnamed;

/** What happened to the image of a view. */
public class ImageEvent {

	/**
	 * The event carries nothing but one of these kinds.
	 */
	public enum Type {
		/** The image was shown. */
		EVT_TYPE_IMAGE_OK,
		/** The work on the image is finished. */
		EVT_TYPE_FINISHED,
		/** The history of the images shown changed. */
		EVT_TYPE_HISTORY_CHANGE
	}

	private final Type type;

	public ImageEvent(Type type) {
		this.type = type;
	}

	public Type getType() {
		return type;
	}
}
