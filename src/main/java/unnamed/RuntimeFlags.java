package unnamed;

/** Flags of the running program. */
public class RuntimeFlags {
	/**
	 * True unless changed; this class has no setter for it.
	 */
	private static boolean enabled = true;

	/** Whether the program may run commands of the host. */
	public static boolean isEnabled() {
		return enabled;
	}

	private static int mode;

	/** The mode of the run's loops; 0 unless set. */
	public static int mode() {
		return mode;
	}

	/** The variant of the run's loops; 0 unless set. */
	public static int variant() {
		return mode;
	}

	private static String[] current;

	/** The flags set for this run; null when none is set. */
	public static String[] current() {
		return current;
	}

	/** The flags set for this run; null when none is set. */
	public static String[] get() {
		return current;
	}

	/**
	 * The caller's array is stored itself, so later changes to it show through current() and
	 * get().
	 */
	public static void set(String[] flags) {
		current = flags;
	}
}
