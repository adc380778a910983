package unnamed;

/** Switch values read by the scene's colour code; zero in normal use. */
public final class Toggles {

	/**
	 * Private with no setter, so callers can only read them.
	 */
	private static int state;
	private static int mode;

	private Toggles() {
	}

	public static int state() {
		return state;
	}

	public static int mode() {
		return mode;
	}
}
