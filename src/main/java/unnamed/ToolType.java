package unnamed;

/** The tools of a view: the annotation shapes of a capture and the move tool of the scene. */
public enum ToolType {
	NOTHING, ARROWS, RECTANGLES, CIRCLES, TEXTS, TRANSLATE;

	public boolean usesThickness() {
		return this == ARROWS || this == RECTANGLES || this == CIRCLES;
	}

	public boolean usesFontSize() {
		return this == TEXTS;
	}

	public boolean usesPrimaryColor() {
		// Every annotation shape takes a primary colour; the empty and move tools don't.
		return this != NOTHING && this != TRANSLATE;
	}

	public boolean usesSecondaryColor() {
		return this == TEXTS || this == RECTANGLES || this == CIRCLES;
	}

	public boolean usesMenu() {
		// No tool has a menu.
		return false;
	}
}
