package unnamed;

import java.awt.Color;

import styling.Mode;

/** How an element is drawn in a report's picture: its margins, its fill, its stroke and its border. */
public class ItemStyle {

	/**
	 * Margins start at 0. Only the margins have setters; the other fields are set directly.
	 */
	public double left, top, right, bottom;
	public boolean fillEnabled = true;
	public boolean strokeEnabled = true;
	public int layoutMode;
	public Mode renderMode = Mode.STANDARD;
	public boolean lockAspect;
	public boolean borderOn;
	public double borderWidth;
	public double borderHeight;
	public Color borderColor = Color.black;
	/**
	 * 1 is fully opaque.
	 */
	public double opacity = 1;

	public void setLeft(double left) {
		this.left = left;
	}

	public void setTop(double top) {
		this.top = top;
	}

	public void setRight(double right) {
		this.right = right;
	}

	public void setBottom(double bottom) {
		this.bottom = bottom;
	}
}
