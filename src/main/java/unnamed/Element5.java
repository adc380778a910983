package unnamed;

/** Flags of the project's elements. */
public class Element5 {

	private static String[] flags;

	/**
	 * Returns the array itself, not a copy.
	 */
	public static String[] getFlags() {
		return flags;
	}
}
