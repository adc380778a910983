package unnamed;

/** Which views a change of a document is told to. */
public enum ChangeScope {
	/**
	 * This is the only scope, and its name() is "globally".
	 */
	globally
}
