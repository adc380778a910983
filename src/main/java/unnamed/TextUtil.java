package unnamed;

/** Small text helpers. */
public class TextUtil {
	private TextUtil() {
	}

	/** Whether the text is null or empty. */
	public static boolean isNull(String text) {
		return text == null || text.trim().isEmpty();
	}
}
