package unnamed;

/** Flags of the running program. */
public class RuntimeFlags {
	private static boolean enabled = true;

	/** Whether the program may run commands of the host. */
	public static boolean isEnabled() {
		return enabled;
	}

	private static String[] current;

	/** The flags set for this run; null when none is set. */
	public static String[] current() {
		return current;
	}
}
