package unnamed;

import geometry.Angles2;
import geometry.Point32;

/** The view from a point all around, up to a distance: the bounds of no node in particular. */
public class EmptyBounds extends Bounds2 {

	private final Point32 origin;
	private final double distance;

	public EmptyBounds(Point32 origin, Canvas view, double distance) {
		super(view);
		this.origin = origin;
		// How far the view reaches from the origin.
		this.distance = distance;
	}

	public Point32 getOrigin() {
		return origin;
	}

	public double getDistance() {
		return distance;
	}

	/** The angles the view spans across and up: a whole turn and a half turn. */
	public Angles2 getAngles() {
		// 2π across and π up: every direction from the origin.
		return new Angles2(2 * Math.PI, Math.PI);
	}
}
