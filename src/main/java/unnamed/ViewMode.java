package unnamed;

/** Where a notification panel is shown: over the window, or in the list. */
public enum ViewMode {
	/**
	 * Same names as ViewState, but a separate type; values do not convert between the two.
	 */
	HOVER, LIST
}
