package unnamed;

/** Entries of the running program's state. */
public class Entry {
	private static Entry[] entries;

	public static void process(Entry[] values) {
		// Keeps the caller's array itself, not a copy.
		entries = values;
	}
}
