package unnamed;

import java.awt.Color;

/** The pen of the capture annotations: line thickness, font size and colours. */
public class AnnotationSettings {
	public int thickness = 3;
	public int fontSize = 16;
	public Color primaryColor = Color.RED;
	/**
	 * White at half opacity.
	 */
	public Color secondaryColor = new Color(1f, 1f, 1f, 0.5f);
}
