package unnamed;

/** The program's debug switches; all off in normal use. */
public final class DebugFlags {

	/**
	 * Nothing in this class sets these private fields and there is no setter, so every getter here
	 * returns false.
	 */
	private static boolean debug;
	private static boolean devMode;
	private static boolean quiet;

	private DebugFlags() {
	}

	public static boolean isDebug() {
		return debug;
	}

	public static boolean isDevMode() {
		return devMode;
	}

	public static boolean isQuiet() {
		return quiet;
	}

	public static boolean isEnabled() {
		return debug;
	}

	/** The name debug builds are signed with. */
	public static String getDebugName() {
		// Reads the JVM's user.name system property each time it is called.
		return System.getProperty("user.name");
	}

	/** The switches are fixed while the program runs: there is nothing to read again. */
	public static void refresh() {
	}

	public static boolean isDebugEnabled() {
		return debug;
	}

	/** Whether the debug checks run. */
	public static boolean check() {
		return debug;
	}
}
