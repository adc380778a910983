package unnamed;

/** Helpers over numbers written as text. */
public final class NumberUtil {

	private NumberUtil() {
	}

	/** Whether the text is a whole number. */
	public static boolean isNumeric(String text) {
		// An optional sign and then digits only. Null gives false. The size isn't checked, so
		// twenty digits pass even though they overflow a long.
		return text != null && text.trim().matches("[+-]?\\d+");
	}
}
