package unnamed;

/** Whether the program runs with its checks of modified installs, which print what they find. */
public class ModCheck {

	/** Whether the checks are on; they are off in normal use. */
	public static boolean isEnabled() {
		// Always false, so the checks never run.
		return false;
	}
}
