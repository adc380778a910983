package unnamed;

/** The control flag of the running program. */
public class ControlFlag {
	/**
	 * Null until set; there is one value for the whole program.
	 */
	private static String flag;

	public static void set(String value) {
		flag = value;
	}

	public static String current() {
		return flag;
	}
}
