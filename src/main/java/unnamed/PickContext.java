package unnamed;

/** How a click in a scene view picks a point. */
public enum PickContext {
	/**
	 * The enum's only value, so every pick context is this one.
	 */
	STANDARD
}
