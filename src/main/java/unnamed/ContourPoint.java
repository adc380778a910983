package unnamed;

import geometry.Point32;

/** A point of a contour traced along a shape: the centre of a cross-section and the cross-section's width. */
public class ContourPoint {

	private final Point32 position;
	public final double width;

	public ContourPoint(Point32 position, double width) {
		this.position = position;
		this.width = width;
	}

	public Point32 position() {
		// Returns a new point on each call, so callers cannot move the stored centre.
		return new Point32(position.x, position.y, position.z);
	}
}
