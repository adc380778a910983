package unnamed;

import java.awt.Color;

/** How a scene shape is to be drawn: its appearance name, category, colour and state. */
public class ShapeStyle {

	public String name;
	public String category;
	public Color color;
	public Canvas canvas;
	public boolean selected;
	public boolean hovered;
	public boolean hidden;
	public boolean alternate;
	/** The shape's transparency, -1 for that of its appearance. */
	public float transparency = -1.0f;

	private final PropertyBag properties = new PropertyBag();

	/** The style's values by name, such as its sizes. */
	public PropertyBag getProperties() {
		return properties;
	}
}
