package unnamed;

/** How a view's scans are taken: by hand or automatically. */
public enum ScanMode {
	/**
	 * A Scene2 is given its mode once, in its constructor.
	 */
	MANUAL, AUTOMATIC
}
