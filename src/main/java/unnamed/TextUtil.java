package unnamed;

/** Small text helpers. */
public class TextUtil {
	private TextUtil() {
	}

	/** The text cut to at most {@code length} characters. */
	public static String truncate(String text, int length) {
		// Cuts without an ellipsis, unlike TextShortener: "abcdef" with 4 gives "abcd".
		return text.length() > length ? text.substring(0, length) : text;
	}

	/** Whether the text is null or empty. */
	public static boolean isNull(String text) {
		// A text of blanks only also counts.
		return text == null || text.trim().isEmpty();
	}
}
