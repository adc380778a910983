package unnamed;

/** How the values of a layer, or the points of a scan, are coloured. */
public enum ColorScheme {
	/** By depth. */
	DEPTH,
	GRAY
}
