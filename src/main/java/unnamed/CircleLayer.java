/*
 * Draws a circle centred on the drag's start and passing through its end.
 */
package unnamed;

import java.awt.Shape;
import java.awt.geom.Ellipse2D;

/** A circle around the first click through the second. */
public class CircleLayer extends DraggableLayer {

	public CircleLayer(CaptureDialog dialog) {
		super(dialog);
	}

	@Override
	public ToolType getToolType() {
		return ToolType.CIRCLES;
	}

	@Override
	protected Shape getShape() {
		if (start == null || end == null) {
			return null;
		}
		// The radius is the distance between the clicks. Start (10,10) and end (13,14) give r = 5
		// and a box at x 5, y 5, sized 10 by 10.
		double r = start.distance(end);
		return new Ellipse2D.Double(start.getX() - r, start.getY() - r, 2 * r, 2 * r);
	}
}
