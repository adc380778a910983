package unnamed;

/** How a file of an archive is written. */
public enum WriteMode {
	/**
	 * The only constant, so every file of an archive is written the same way.
	 */
	CREATE_OR_TRUNCATE
}
