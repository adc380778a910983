package unnamed;

/** How the values of a layer are coloured. */
public enum ColorScheme {
	/** By depth. */
	DEPTH
}
