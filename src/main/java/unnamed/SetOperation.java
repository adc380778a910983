package unnamed;

/** How the cuts of several selections combine: all the parts they keep, or only the part they all keep. */
public enum SetOperation {
	/**
	 * UNION keeps a point any selection keeps; INTERSECTION keeps only points every selection
	 * keeps.
	 */
	UNION, INTERSECTION
}
