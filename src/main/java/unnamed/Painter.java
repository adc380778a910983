package unnamed;

import java.awt.Color;
import java.awt.Graphics2D;

import geometry.Angles2;
import geometry.Point32;

/** Draws marks of the scene over a canvas. */
public final class Painter {

	private Painter() {
	}

	/**
	 * Marks the scene point with a dot and writes its coordinates in the format beside it, or at {@code textAt} when it
	 * is given.
	 */
	public static void drawPointAt(Point32 p, Point32 textAt, ImportFormat format, Color color, Canvas canvas, Graphics2D g) {
		if (p == null) {
			return;
		}
		IconLoader2.drawLine(p, null, AppearanceStyles.SIZE_MEDIUM, color, canvas, g);
		Angles2 at = canvas.toScreen(textAt != null ? textAt : p);
		Graphics2D g2 = (Graphics2D) g.create();
		g2.setColor(color);
		g2.drawString(format.format(p), (float) at.x + AppearanceStyles.SIZE_MEDIUM, (float) at.y);
		g2.dispose();
	}
}
