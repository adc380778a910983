package unnamed;

/** Shortens texts for labels. */
public class TextShortener {
	private TextShortener() {
	}

	/** The text cut to {@code length} characters, ending with an ellipsis when it was longer. */
	public static String shorten(String text, int length) {
		// length-1 characters plus the ellipsis give exactly length: "abcdef" with 4 gives "abc…".
		// A length under 1 throws when the text is longer.
		return text.length() > length ? text.substring(0, length - 1) + "\u2026" : text;
	}
}
