package unnamed;

/** Whether the program runs inside its development environment. */
public final class DevEnvironment {

	private DevEnvironment() {
	}

	public static boolean isActive() {
		// Always false, so code guarded by this check never runs.
		return false;
	}
}
