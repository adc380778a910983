/*
 * Wraps another border and sets a label into its top edge: the inner border is drawn half a label
 * height lower, so its top line runs through the label's middle, and the label is painted 8 pixels
 * in from the left edge.
 */
package unnamed;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;

/** A border with a label set into its top edge. */
public class LabelledBorder implements Border {
	private final JLabel label;
	private final JComponent owner;
	private final Border border;

	public LabelledBorder(JLabel label, JComponent owner, Border border) {
		this.label = label;
		this.owner = owner;
		this.border = border;
	}

	@Override
	public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
		Dimension size = label.getPreferredSize();
		border.paintBorder(c, g, x, y + size.height / 2, width, height - size.height / 2);
		SwingUtilities.paintComponent(g, label, (Container) owner, x + 8, y, size.width, size.height);
	}

	@Override
	public Insets getBorderInsets(Component c) {
		Insets insets = border.getBorderInsets(c);
		// The top inset grows by the full label height so the content sits below the label.
		return new Insets(insets.top + label.getPreferredSize().height, insets.left, insets.bottom, insets.right);
	}

	@Override
	public boolean isBorderOpaque() {
		return false;
	}
}
