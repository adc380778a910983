package unnamed;

import java.awt.Color;
import java.awt.Dimension;

/** A notice of one line of text, of the given size in pixels. */
public class TextStatusNotice extends StatusNotice {
	private static final long serialVersionUID = 1L;

	public TextStatusNotice(String text, int width, int height) {
		super(text);
		// Only the preferred size is set, and a layout may still give another size.
		setPreferredSize(new Dimension(width, height));
	}

	/** Sets the colour of the text. */
	public void setColor(Color color) {
		setForeground(color);
	}
}
