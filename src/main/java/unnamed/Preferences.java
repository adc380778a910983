package unnamed;

/** The 3-D view of a document, where the user can fly or walk. */
public class Preferences extends CaptureSource {
	private static final long serialVersionUID = 1L;

	private static boolean defaultEnabled;

	public Preferences(Document2 document) {
		super(document);
	}

	/** Whether a new document opens its 3-D view. */
	public static boolean isDefaultEnabled() {
		return defaultEnabled;
	}

	public static void setDefaultEnabled(boolean enabled) {
		defaultEnabled = enabled;
	}
}
