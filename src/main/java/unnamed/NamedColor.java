/*
 * Pairs an AWT colour with a display name and provides nine fixed named colours. getColor,
 * getValue and color all return the same stored colour, and swatch wraps it for the geometry code.
 */
package unnamed;

import java.awt.Color;

/** A colour with a name. */
public class NamedColor {

	private final String name;
	private final Color color;

	public NamedColor(String name, Color color) {
		this.name = name;
		this.color = color;
	}

	public String getName() {
		return name;
	}

	public Color getColor() {
		return color;
	}

	public Color getValue() {
		return color;
	}

	public static final NamedColor COLOR_WHITE = new NamedColor("white", Color.WHITE);
	public static final NamedColor COLOR_RED = new NamedColor("red", Color.RED);
	public static final NamedColor COLOR_GREEN = new NamedColor("green", Color.GREEN);
	/**
	 * Built from RGB (0, 128, 0): half the green of Color.GREEN, which is (0, 255, 0).
	 */
	public static final NamedColor COLOR_DARK_GREEN = new NamedColor("dark green", new Color(0, 128, 0));
	public static final NamedColor COLOR_BLUE = new NamedColor("blue", Color.BLUE);
	public static final NamedColor COLOR_YELLOW = new NamedColor("yellow", Color.YELLOW);
	public static final NamedColor COLOR_LIGHT_GRAY = new NamedColor("light gray", Color.LIGHT_GRAY);
	public static final NamedColor COLOR_DARK_GRAY = new NamedColor("dark gray", Color.DARK_GRAY);
	public static final NamedColor COLOR_BLACK = new NamedColor("black", Color.BLACK);

	/** The colours above. */
	public static NamedColor[] values() {
		// A new array is built on each call, so changing the returned array leaves the constants
		// as they are.
		return new NamedColor[] { COLOR_WHITE, COLOR_RED, COLOR_GREEN, COLOR_DARK_GREEN, COLOR_BLUE, COLOR_YELLOW,
				COLOR_LIGHT_GRAY, COLOR_DARK_GRAY, COLOR_BLACK };
	}

	public Color color() {
		return color;
	}

	/** The colour for Java3D. */
	public geometry.ColorSwatch swatch() {
		// A new swatch is made from the stored colour on each call.
		return new geometry.ColorSwatch(color);
	}
}
