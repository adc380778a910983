package unnamed;

/** Whether the file of a stored document is in step with it. */
public enum ItemState {
	UP_TO_DATE, DELETED, NEW, OUTDATED;

	/** The place of the state in the counts of the states. */
	public int getIndex() {
		// This is the ordinal, so reordering the constants moves every state's place in the
		// counts.
		return ordinal();
	}
}
