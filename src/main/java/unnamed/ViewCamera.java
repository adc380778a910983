package unnamed;

import geometry.Point32;

/** Where a view's camera stands, the point it looks at, and its zoom (the scale from scene to view). */
public class ViewCamera {

	private static final double START_DISTANCE = 10.0;

	/**
	 * The getters hand out copies, so callers cannot move the camera through what they return.
	 */
	private final Point32 position = new Point32();
	private final Point32 target = new Point32();
	private float scale = 1.0f;

	public ViewCamera() {
		reset();
	}

	/** Back to the start: looking at the origin from along the z axis, zoom 1. */
	public void reset() {
		target.set(0, 0, 0);
		// The camera sits START_DISTANCE along +z from the origin, so it looks down -z.
		position.set(0, 0, START_DISTANCE);
		scale = 1.0f;
	}

	/** The camera's position, into {@code out} when given. */
	public Point32 getPosition(Point32 out) {
		// When out is given, it is filled and returned, which spares an allocation.
		Point32 p = out != null ? out : new Point32();
		p.set(position);
		return p;
	}

	public Point32 getTarget() {
		return new Point32(target.x, target.y, target.z);
	}

	public float getScale() {
		return scale;
	}

	/** Looks at the point from the same direction and distance as now, with the zoom. */
	public void lookAt(Point32 point, double zoom) {
		// The position shifts by the same offset as the target, so direction and distance stay the
		// same. Moving the target from (0,0,0) to (1,2,0) moves a camera at (0,0,10) to (1,2,10).
		position.x += point.x - target.x;
		position.y += point.y - target.y;
		position.z += point.z - target.z;
		target.set(point);
		scale = (float) zoom;
	}

	/** Stands at the position, keeping the direction it looks in, with the zoom. */
	public void moveTo(Point32 point, float zoom) {
		// The mirror of lookAt: here the target follows the position's offset.
		target.x += point.x - position.x;
		target.y += point.y - position.y;
		target.z += point.z - position.z;
		position.set(point);
		scale = zoom;
	}

	/** Stands at the position and looks at the target from there, keeping the zoom. */
	public void setPosition(Point32 point) {
		// The target stays where it is, so both the direction and the distance change.
		position.set(point);
	}

	/** The ray the camera looks along: its start, and its direction of length one (in the account's frame when one is given). */
	public void computeRay(geometry.Vector3 direction, Point32 origin, geometry.Angles2 pixel, Account2 account) {
		// Both ends are taken into the account's frame before the direction is computed, so the
		// ray is expressed in that frame.
		Point32 from = account == null ? getPosition(null) : new Point32(Account2.toLocal(getPosition(null), account));
		Point32 to = account == null ? getTarget() : new Point32(Account2.toLocal(getTarget(), account));
		origin.set(from);
		direction.set(to.x - from.x, to.y - from.y, to.z - from.z);
		direction.normalize();
	}
}
