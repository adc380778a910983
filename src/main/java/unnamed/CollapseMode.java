package unnamed;

/** How an option is shown. */
public enum CollapseMode {
	/**
	 * The three ways to show an option, from fully shown to hidden.
	 */
	SHOW, COLLAPSED, HIDE
}
