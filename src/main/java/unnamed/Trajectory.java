package unnamed;

import geometry.Point32;
import geometry.Vector3;

/** A half line: where it starts and the direction it goes. */
public class Trajectory {

	private final Point32 origin;
	private final Vector3 direction;

	public Trajectory(Point32 origin, Vector3 direction) {
		// Keeps objects of its own built from the arguments; getters hand out new ones each call.
		this.origin = new Point32(origin);
		this.direction = new Vector3(direction);
	}

	public Point32 getOrigin() {
		return new Point32(origin);
	}

	public Vector3 getDirection() {
		return new Vector3(direction);
	}
}
