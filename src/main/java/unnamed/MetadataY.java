package unnamed;

import geometry.Point32;

/** Where an object of the scene is. */
public class MetadataY {

	private final Point32 position;

	public MetadataY(Point32 position) {
		this.position = position;
	}

	public Point32 getPosition() {
		return position;
	}

	/** The distance from the object's position to (x, y, z). */
	public double distanceTo(double x, double y, double z) {
		double dx = position.x - x, dy = position.y - y, dz = position.z - z;
		// The point (3, 4, 0) is 5 from the origin.
		return Math.sqrt(dx * dx + dy * dy + dz * dz);
	}
}
