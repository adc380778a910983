package unnamed;

/**
 * Where the data that a patch works on comes from.
 */
public enum PatchOrigin {
	/** The original data. */
	ORIG
}
