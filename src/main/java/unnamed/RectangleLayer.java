/*
 * Draws the axis-aligned box spanned by a drag's start and end points.
 */
package unnamed;

import java.awt.Shape;
import java.awt.geom.Rectangle2D;

/** A box between the two clicked corners. */
public class RectangleLayer extends DraggableLayer {

	public RectangleLayer(CaptureDialog dialog) {
		super(dialog);
	}

	@Override
	public ToolType getToolType() {
		return ToolType.RECTANGLES;
	}

	@Override
	protected Shape getShape() {
		if (start == null || end == null) {
			return null;
		}
		// A zero-size box at start, grown by add(end), covers a drag in any direction with
		// non-negative width and height.
		Rectangle2D.Double r = new Rectangle2D.Double(start.getX(), start.getY(), 0, 0);
		r.add(end);
		return r;
	}
}
