package unnamed;

/** Keys of the program's messages. */
public final class Keys {

	/** Title and text of the dialog that asks for a document. */
	public static final String SELECT_TITLE = "select.document.title";
	/**
	 * These are lookup keys for the messages, not the texts shown.
	 */
	public static final String SELECT_MESSAGE = "select.document.message";

	private Keys() {
	}
}
