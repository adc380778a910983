package unnamed;

/** Small helpers over texts. */
public final class StringUtil {

	private StringUtil() {
	}

	/** Whether the text is a whole number. */
	public static boolean isInteger(String text) {
		// Surrounding spaces are trimmed before parsing, so " 42 " counts; blank text and values
		// outside the int range do not.
		if (text == null || text.isEmpty()) {
			return false;
		}
		try {
			Integer.parseInt(text.trim());
			return true;
		} catch (NumberFormatException e) {
			return false;
		}
	}

	/** Whether the text is null or empty. */
	public static boolean isEmpty(String text) {
		return text == null || text.isEmpty();
	}
}
