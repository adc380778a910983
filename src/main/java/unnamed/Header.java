package unnamed;

import geometry.ExternalVector;
import geometry.Point32;
import geometry.Vector3;

import org.jogamp.vecmath.Point3d;
import org.jogamp.vecmath.Point3f;
import org.jogamp.vecmath.Tuple3d;
import org.jogamp.vecmath.Tuple3f;
import org.jogamp.vecmath.Vector3d;

/** A frame in space: an origin, the direction looked along and the up direction; right is direction × up. */
public class Header {

	private final Point32 origin = new Point32();
	private final Vector3d direction = new Vector3d(0, 0, -1);
	private final Vector3d up = new Vector3d(0, 1, 0);

	public void setOrigin(Tuple3d p) {
		origin.set(p);
	}

	public void setOrigin(Tuple3f p) {
		origin.set(p.x, p.y, p.z);
	}

	/**
	 * Sets the axes.
	 *
	 * @param normalize scale both to length one
	 * @param orthogonalize turn up to be at a right angle to the direction
	 */
	public void setAxes(Tuple3f dir, Tuple3f upDir, boolean normalize, boolean orthogonalize) {
		setAxes(new Vector3d(dir), new Vector3d(upDir), normalize, orthogonalize);
	}

	/** Sets the axes, as {@link #setAxes(Tuple3f, Tuple3f, boolean, boolean)}. */
	public void setAxes(Tuple3d dir, Tuple3d upDir, boolean normalize, boolean orthogonalize) {
		direction.set(dir);
		up.set(upDir);
		if (orthogonalize) {
			Vector3d right = new Vector3d();
			right.cross(direction, up);
			up.cross(right, direction);
		}
		if (normalize) {
			direction.normalize();
			up.normalize();
		}
	}

	/** Makes this frame a copy of the other. */
	public void copyFrom(Header other) {
		origin.set(other.origin);
		direction.set(other.direction);
		up.set(other.up);
	}

	public Point32 getOrigin() {
		return new Point32(origin.x, origin.y, origin.z);
	}

	public Point3f getOriginF() {
		return new Point3f(origin);
	}

	public ExternalVector getDirection() {
		return new ExternalVector(direction);
	}

	public ExternalVector getUp() {
		return new ExternalVector(up);
	}

	public ExternalVector getRight() {
		Vector3d right = new Vector3d();
		right.cross(direction, up);
		return new ExternalVector(right);
	}

	/** The frame's x axis: right. */
	public Vector3 getAxisX() {
		return new Vector3(getRight());
	}

	/** The frame's y axis: up. */
	public Vector3 getAxisY() {
		return new Vector3(up);
	}

	/** The frame's z axis: against the direction looked along. */
	public Vector3 getAxisZ() {
		return new Vector3(-direction.x, -direction.y, -direction.z);
	}

	public ExternalVector getXAxis() {
		return new ExternalVector(getAxisX());
	}

	public ExternalVector getYAxis() {
		return new ExternalVector(getAxisY());
	}

	public ExternalVector getZAxis() {
		return new ExternalVector(getAxisZ());
	}

	/** The point of the frame's coordinates (x, y, z) in space. */
	public Point3d transformPoint(double x, double y, double z) {
		Vector3 ax = getAxisX(), ay = getAxisY(), az = getAxisZ();
		return new Point3d(origin.x + x * ax.x + y * ay.x + z * az.x, origin.y + x * ax.y + y * ay.y + z * az.y,
				origin.z + x * ax.z + y * ay.z + z * az.z);
	}

	/** The frame's normal: its z axis. */
	public ExternalVector getNormal() {
		return getZAxis();
	}

	/** The transform from the frame's coordinates into the world. */
	public geometry.Account toTransform() {
		geometry.Account m = new geometry.Account();
		Vector3 ax = getAxisX(), ay = getAxisY(), az = getAxisZ();
		m.setColumn(0, ax.x, ax.y, ax.z, 0);
		m.setColumn(1, ay.x, ay.y, ay.z, 0);
		m.setColumn(2, az.x, az.y, az.z, 0);
		m.setColumn(3, origin.x, origin.y, origin.z, 1);
		return m;
	}
}
