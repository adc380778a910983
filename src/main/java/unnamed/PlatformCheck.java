package unnamed;

/** Which platform the program runs on. */
public final class PlatformCheck {

	private PlatformCheck() {
	}

	/** Whether the platform check is switched on; it is not in normal use. */
	public static boolean isEnabled() {
		// Always false, so code that tests it skips the check.
		return false;
	}

	public static boolean isWindows() {
		// The empty default keeps startsWith from failing when os.name is unset.
		return System.getProperty("os.name", "").startsWith("Windows");
	}

	/** Whether the platform is the one the native libraries are first built for (Windows). */
	public static boolean isSupported() {
		return isWindows();
	}
}
