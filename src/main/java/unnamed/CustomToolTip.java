/*
 * Paints a tooltip as a filled, outlined rounded rectangle inset from its edges, with the tooltip
 * text drawn over it in bold white. The preferred size is enlarged to make room for that shape.
 * Opacity is cleared on the tooltip and on its parent so the area outside the rounded corners
 * shows through.
 */
package unnamed;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.RoundRectangle2D;

import javax.swing.JComponent;
import javax.swing.JToolTip;

/**
 * <p>
 * A custom tool tip that draws a light blue round rectangle with a border and
 * the text inside.
 * </p>
 *
 * @see JToolTip
 */
public class CustomToolTip extends JToolTip {
	private static final String fontName;

	// XOR-decodes the stored string.
	static {
		char[] chars = "".toCharArray();
		int index = 0;
		do {
			// A do-while runs its body once even when the array is empty, so this break stops it
			// from touching index 0.
			if (chars.length == 0) { break; }
			int mask;
			switch (index % 7) {
				case 0:
					mask = 127;
					break;
				case 1:
					mask = 42;
					break;
				case 2:
					mask = 36;
					break;
				case 3:
					mask = 113;
					break;
				case 4:
					mask = 66;
					break;
				case 5:
					mask = 4;
					break;
				default:
					mask = 1;
					break;
			}
			// Each char is XORed with 122 combined with one of seven masks, chosen by index mod 7.
			chars[index] = (char) (chars[index] ^ (122 ^ mask));
			index++;
		} while (index < chars.length);
		fontName = new String(chars).intern();
	}

	public CustomToolTip() {
		setOpaque(false);
	}

	@Override
	public void paintComponent(Graphics g) {
		Container parent = getParent();
		if (parent != null && parent instanceof JComponent) {
			JComponent comp = (JComponent) parent;
			if (comp.isOpaque()) {
				comp.setOpaque(false);
			}
		}
		// The rectangle is inset 4 pixels on every side; for a width of 100 it spans x 4 to 95,
		// with corner arcs of 15.
		RoundRectangle2D.Float roundRectangle = new RoundRectangle2D.Float(
				4, 4, getWidth() - 1 - 8, getHeight() - 1 - 8, 15, 15);
		Graphics2D gTemp = (Graphics2D) g;
		gTemp.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
				RenderingHints.VALUE_ANTIALIAS_ON);
		gTemp.setColor(new Color(102, 162, 214));
		gTemp.fill(roundRectangle);
		gTemp.setColor(new Color(0, 0, 0));
		gTemp.setStroke(new BasicStroke(2));
		gTemp.draw(roundRectangle);
		gTemp.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
				RenderingHints.VALUE_ANTIALIAS_DEFAULT);
		String text = getComponent().getToolTipText();
		if (text != null) {
			FontMetrics metrics = gTemp.getFontMetrics();
			gTemp.setColor(new Color(255, 255, 255));
			gTemp.setFont(new Font(fontName, Font.BOLD, 12));
			// The baseline is (height + ascent) / 2, which roughly centres the text vertically;
			// for example, height 40 and ascent 12 give y 26.
			gTemp.drawString(text, 13, (getHeight() + metrics.getAscent()) / 2);
		}
	}

	@Override
	public Dimension getPreferredSize() {
		Dimension origDims = super.getPreferredSize();
		// The extra 50 by 20 pixels leave room for the inset border and the text's left offset of
		// 13.
		return new Dimension((int) origDims.getWidth() + 50, (int) origDims.getHeight() + 20);
	}
}
