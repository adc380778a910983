package unnamed;

/** What the user chose when a file already exists. */
public enum ConflictChoice {
	NOTHING, SKIP, REPLACE, SKIPALL, REPLACEALL, CANCEL
}
