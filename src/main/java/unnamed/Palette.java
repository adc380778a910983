package unnamed;

import java.awt.Color;

/** Colours the program uses by default. */
public final class Palette {

	/** The colour of an element that has none of its own. */
	public static final Color defaultColor = Color.LIGHT_GRAY;

	/** The colour of a value that needs attention. */
	public static final Color WARNING = Color.ORANGE;

	/**
	 * Holds constants only and is never instantiated.
	 */
	private Palette() {
	}
}
