package unnamed;

/** How a box is drawn: filled, or filled and edged. */
public enum FillMode {
	/**
	 * Both modes fill the box; they differ only in whether the edge is drawn.
	 */
	FILLED,
	FILLED_AND_HEDGE
}
