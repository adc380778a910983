package unnamed;

/** Notes that go with a saved or reported model. */
public class HelpInfo {

	private final java.util.List<String> entries = new java.util.ArrayList<>();

	/** Drops the notes. */
	public void clear() {
		entries.clear();
	}

	/** Adds a note: its title and its details. */
	public void addEntry(String title, String details) {
		// Title and details join with one space; a null part shows as "null".
		entries.add(title + " " + details);
	}

	/** The notes, a line each. */
	public String getText() {
		// No notes give an empty string.
		return String.join("\n", entries);
	}
}
