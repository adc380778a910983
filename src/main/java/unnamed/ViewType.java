package unnamed;

/** The kind of view a scene is shown in. */
public enum ViewType {
	/**
	 * UNKNOWN comes first, so its ordinal is 0.
	 */
	UNKNOWN, ALL, VIEW3D, POV, TOP_VIEW, GROUP_BROWSER, EXPLORE
}
