/*
 * Builds an arrow from start to end with two barbs at the end, or no shape until both points are
 * set.
 */
package unnamed;

import java.awt.Shape;
import java.awt.geom.Path2D;

/** An arrow from the first click to the second, its head at the end. */
public class ArrowLayer extends DraggableLayer {

	public ArrowLayer(CaptureDialog dialog) {
		super(dialog);
	}

	@Override
	public ToolType getToolType() {
		return ToolType.ARROWS;
	}

	@Override
	protected Shape getShape() {
		if (start == null || end == null) {
			return null;
		}
		Path2D.Double path = new Path2D.Double();
		path.moveTo(start.getX(), start.getY());
		path.lineTo(end.getX(), end.getY());
		double angle = Math.atan2(end.getY() - start.getY(), end.getX() - start.getX());
		// Barb length grows with thickness: thickness 2 gives 4*2+6 = 14.
		double head = 4.0 * thickness + 6.0;
		// Each barb leans π/7 to one side of the line, pointing back toward the start.
		for (double side : new double[] { -Math.PI / 7, Math.PI / 7 }) {
			path.moveTo(end.getX(), end.getY());
			path.lineTo(end.getX() - head * Math.cos(angle + side), end.getY() - head * Math.sin(angle + side));
		}
		return path;
	}
}
