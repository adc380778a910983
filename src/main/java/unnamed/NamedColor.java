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
}
