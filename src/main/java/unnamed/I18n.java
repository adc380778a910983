package unnamed;

/** The program's translated texts. */
public class I18n {

	/** The text of {@code key} in the current language. */
	public static String get(String key, Object... args) {
		return Messages.get(key, args);
	}

	private static java.util.Locale locale = java.util.Locale.getDefault();

	/** Takes the language of the default locale. */
	public static void init() {
		// Reads the default locale again, so a change made after class loading is picked up.
		locale = java.util.Locale.getDefault();
	}

	public static void setLocale(java.util.Locale newLocale) {
		locale = newLocale;
	}

	public static java.util.Locale getLocale() {
		return locale;
	}

	public static String getString(String key) {
		// getString, translate and text all give the same lookup.
		return Messages.getString(key);
	}

	public static String translate(String key) {
		return Messages.getString(key);
	}

	public static String text(String key) {
		return Messages.getString(key);
	}
}
