package unnamed;

/** Flags of the running program; none in normal use. */
public class ControlFlags {
	private static int[] flags;

	/**
	 * Hands out the array itself, or null when none was ever assigned.
	 */
	public static int[] getFlags() {
		return flags;
	}
}
