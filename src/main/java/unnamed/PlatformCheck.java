package unnamed;

/** Which platform the program runs on. */
public final class PlatformCheck {

	private PlatformCheck() {
	}

	public static boolean isWindows() {
		return System.getProperty("os.name", "").startsWith("Windows");
	}

	/** Whether the platform is the one the native libraries are first built for (Windows). */
	public static boolean isSupported() {
		return isWindows();
	}
}
