package unnamed;

/** Translation of the program's text keys. */
public class Localization {

	/** The text of a key in the user's language; a key without a text stands for itself. */
	public static String translate(String key) {
		return Messages.get(key);
	}
}
