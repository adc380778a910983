package unnamed;

/** How a scene shades its points. */
public enum ViewMode2 {
	/**
	 * The single constant, so every scene shades its points the same way.
	 */
	ESON
}
