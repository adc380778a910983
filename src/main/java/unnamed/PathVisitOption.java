package unnamed;

/** What a walk over an archive visits. */
public enum PathVisitOption {
	/**
	 * One constant for each kind of archive entry that a walk can visit.
	 */
	FILES, DIRECTORIES
}
