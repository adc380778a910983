package unnamed;

import geometry.Point32;
import geometry.Vector3;

/** A plane given by its normal and a point of it; a view's pick ray is its direction on the plane of focus. */
public class Plane extends Vector3 {

	private final Point32 origin;

	public Plane(Vector3 normal, Point32 origin) {
		super(normal);
		// Holds its own coordinates, so later changes to the caller's point don't move the plane.
		this.origin = new Point32(origin.x, origin.y, origin.z);
	}

	/** The point of the plane. */
	public Point32 getOrigin() {
		return new Point32(origin.x, origin.y, origin.z);
	}
}
