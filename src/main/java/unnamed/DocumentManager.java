package unnamed;

/** Holds the document that is being worked on, which a licence change releases. */
public class DocumentManager {

	private static DocumentManager active;

	private Document2 document;

	public DocumentManager(Document2 document) {
		this.document = document;
	}

	/** The manager of the open document, or null when none is open. */
	public static DocumentManager getActive() {
		return active;
	}

	public static void setActive(DocumentManager manager) {
		active = manager;
	}

	public Document2 getDocument() {
		return document;
	}

	/** Lets the document go. */
	public void release() {
		// Clears the active manager only when it is this one, so releasing another manager leaves
		// the active one in place.
		document = null;
		if (active == this)
			active = null;
	}
}
