package unnamed;

/** Flags of the running program. */
public class FlagEntry {
	private static FlagEntry current;

	/**
	 * Returns null until current is set.
	 */
	public static FlagEntry current() {
		return current;
	}
}
