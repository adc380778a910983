package unnamed;

/** Diagnostics of the running program. */
public class Diagnostics {
	private Diagnostics() {
	}

	/** The debug mode of the program. */
	public static class DebugMode {
		/**
		 * Starts false, and this class gives no way to change it.
		 */
		private static boolean active;

		public static boolean isActive() {
			return active;
		}
	}
}
