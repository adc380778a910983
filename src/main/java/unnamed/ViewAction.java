package unnamed;

/** Actions a view lets the user run on it. */
public enum ViewAction {
	/** The mouse wheel changes the scale from the scene to the screen. */
	CHANGE_SCREEN_SCALE
}
