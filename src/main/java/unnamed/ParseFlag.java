package unnamed;

/** The options of reading a model's structure. */
public enum ParseFlag {
	/** A root with only one child takes that child's place. */
	PULL_UP_ONLY_CHILD
}
