package unnamed;

/** Mode flags of the readers; 0 unless set. */
public class Flags {

	/**
	 * Static and shared by all readers; set replaces all the bits at once.
	 */
	private static int value;

	public static int get() {
		return value;
	}

	public static void set(int flags) {
		value = flags;
	}
}
