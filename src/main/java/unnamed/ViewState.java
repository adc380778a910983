package unnamed;

/** How a component is shown. */
public enum ViewState {
	/**
	 * Same names as ViewMode but in the other order, so the ordinals differ; never map one to the
	 * other by ordinal.
	 */
	LIST, HOVER
}
