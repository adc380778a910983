package unnamed;

/** How the points of a scan are coloured. */
public enum ColorScheme {
	GRAY
}
