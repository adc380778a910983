package unnamed;

/** The program's shared settings. */
public class Settings {

	private static boolean enabled = true;

	/** Whether the settings may be changed now. */
	public static boolean isEnabled() {
		return enabled;
	}

	public static void setEnabled(boolean value) {
		enabled = value;
	}

	/**
	 * Random, made once per run when the class loads, and the same until the program exits.
	 */
	private static final String sessionKey = java.util.UUID.randomUUID().toString();

	/** The id of this run of the program. */
	public static String getQuaternaryKey() {
		return sessionKey;
	}

	/** The program's version. */
	public static String getTertiaryKey() {
		// The manifest's Implementation-Version; without one, the text is "null" rather than a
		// null value.
		return String.valueOf(Settings.class.getPackage().getImplementationVersion());
	}

	/** The character set of the program's text files. */
	public static final java.nio.charset.Charset CHARSET = java.nio.charset.StandardCharsets.UTF_8;

	private static final Settings current = new Settings();

	/** The settings in force. */
	public static Settings current() {
		return current;
	}
}
