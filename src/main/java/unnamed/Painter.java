package unnamed;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Graphics2D;

import geometry.Angles2;
import geometry.Point32;

/** Draws marks of the scene over a canvas: points with their coordinates, vertices, segments and markers. */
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
		// A copy of the graphics, so the colour set here does not leak into the caller's context;
		// it is disposed after.
		Graphics2D g2 = (Graphics2D) g.create();
		g2.setColor(color);
		// The text starts the medium size to the right of its anchor, clear of the dot.
		g2.drawString(format.format(p), (float) at.x + AppearanceStyles.SIZE_MEDIUM, (float) at.y);
		g2.dispose();
	}

	/** A square of the size (pixels) at the scene point: filled and outlined as asked, with the composite. */
	public static void drawVertex(Point32 p, int size, Canvas canvas, Graphics2D g, Color fill, Color border, boolean filled, boolean outlined,
			Composite composite) {
		if (p == null)
			return;
		Angles2 at = canvas.toScreen(p);
		Graphics2D g2 = (Graphics2D) g.create();
		// The composite applies only to the copy, never to the caller's graphics.
		g2.setComposite(composite);
		// Centres the square on the point: size 6 at (100, 50) starts at (97, 47).
		int x = (int) Math.round(at.x) - size / 2, y = (int) Math.round(at.y) - size / 2;
		if (filled) {
			g2.setColor(fill);
			g2.fillRect(x, y, size, size);
		}
		if (outlined) {
			g2.setColor(border);
			g2.drawRect(x, y, size, size);
		}
		g2.dispose();
	}

	/** The line between the scene points. */
	public static void drawSegment(Point32 a, Point32 b, double width, Color color, Canvas canvas, Graphics2D g) {
		if (a == null || b == null)
			return;
		Angles2 p = canvas.toScreen(a), q = canvas.toScreen(b);
		Graphics2D g2 = (Graphics2D) g.create();
		g2.setColor(color);
		// The width is scaled by the canvas scale at a and is never below one pixel: width 0.5 at
		// scale 4 gives a 2-pixel stroke.
		g2.setStroke(new BasicStroke((float) Math.max(1, width * canvas.getPixelScale(a, null))));
		g2.drawLine((int) Math.round(p.x), (int) Math.round(p.y), (int) Math.round(q.x), (int) Math.round(q.y));
		g2.dispose();
	}

	/** A ring around the scene point, in the frame of the selected system. */
	public static void drawMarker(Point32 p, Point32 label, Selection2 system, Color color, Canvas canvas, Graphics2D g) {
		if (p == null)
			return;
		Angles2 at = canvas.toScreen(p);
		int size = AppearanceStyles.SIZE_LARGE;
		Graphics2D g2 = (Graphics2D) g.create();
		g2.setColor(color);
		// The ring of large size is centred on the point, as the vertex square is.
		g2.drawOval((int) Math.round(at.x) - size / 2, (int) Math.round(at.y) - size / 2, size, size);
		g2.dispose();
	}
}
