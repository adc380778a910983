package unnamed;

import geometry.ExternalVector;
import geometry.Point32;
import geometry.Point33;
import geometry.Vector3;

import org.jogamp.vecmath.Point3d;
import org.jogamp.vecmath.Point3f;
import org.jogamp.vecmath.Tuple3d;
import org.jogamp.vecmath.Tuple3f;
import org.jogamp.vecmath.Vector3d;

/** A frame in space: an origin, the direction looked along and the up direction; right is direction × up. */
public class Header {

	private final Point32 origin = new Point32();
	/**
	 * Looks down -z with y up, so the default frame's axes are the world's: right = (0,0,-1) ×
	 * (0,1,0) = (1,0,0).
	 */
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
			// right is made from the given up, then up is rebuilt at a right angle to the
			// direction on the same side as before. An up parallel to the direction gives a zero
			// up.
			right.cross(direction, up);
			up.cross(right, direction);
		}
		// Without normalize the rebuilt up is |d|² times the part of up across d: d = (0,0,-2), up
		// = (0,1,1) gives (0,4,0).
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
		// A new point each call, so changing it doesn't move the frame.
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
		// right = direction × up; it has length one only when both do and are at a right angle.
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
		// z is minus the direction, so right, up, z is right-handed: right × up = -direction for
		// unit axes at right angles.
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

	/** The x coordinate of the point in the frame. */
	public double toX(Tuple3d p) {
		Vector3 axis = getAxisX();
		// The dot product gives the coordinate only when the axes have length one and are at right
		// angles.
		return (p.x - origin.x) * axis.x + (p.y - origin.y) * axis.y + (p.z - origin.z) * axis.z;
	}

	/** The y coordinate of the point in the frame. */
	public double toY(Tuple3d p) {
		return (p.x - origin.x) * up.x + (p.y - origin.y) * up.y + (p.z - origin.z) * up.z;
	}

	/** The frame's normal axis: z. */
	public Vector3 getAxis() {
		return getAxisZ();
	}

	public Header() {
	}

	/** A copy of the other frame. */
	public Header(Header other) {
		copyFrom(other);
	}

	/** The frame of the transform, as {@link #toTransform()} gives it. */
	public Header(geometry.Account transform) {
		// Column 3 is the origin, column 2 the z axis (minus the direction), column 1 up; column 0
		// isn't read, since right follows from the other two.
		origin.set(transform.m03, transform.m13, transform.m23);
		direction.set(-transform.m02, -transform.m12, -transform.m22);
		up.set(transform.m01, transform.m11, transform.m21);
	}

	/** Turns the frame over: its z and x axes point the other way. */
	public void flip() {
		// Only the direction is negated: z flips, and so does right = direction × up; up stays.
		direction.negate();
	}

	/** The frame's normal: its z axis. */
	public ExternalVector getNormal() {
		return getZAxis();
	}

	/** The vector of the frame's coordinates (x, y, z) in the world. */
	public Vector3 toWorldVector(double x, double y, double z) {
		Vector3 ax = getAxisX(), ay = getAxisY(), az = getAxisZ();
		return new Vector3(x * ax.x + y * ay.x + z * az.x, x * ax.y + y * ay.y + z * az.y, x * ax.z + y * ay.z + z * az.z);
	}

	/** The point of the frame's coordinates (x, y, z) in the world. */
	public Point32 toWorld(double x, double y, double z) {
		return new Point32(transformPoint(x, y, z));
	}

	/** As {@link #toWorld(double, double, double)}. */
	public Point33 toWorldPoint(float x, float y, float z) {
		return new Point33(toWorld(x, y, z));
	}

	/** The point of the frame's coordinates in the world. */
	public Point33 mapToWorld(Point33 p) {
		return toWorldPoint(p.x, p.y, p.z);
	}

	/** The frame's coordinates of the world point. */
	public Point32 toLocalPoint(Point32 p) {
		Vector3 d = new Vector3(p.x - origin.x, p.y - origin.y, p.z - origin.z);
		// Dot products with the axes undo toWorld only when the axes have length one and are at
		// right angles.
		return new Point32(d.dot(getAxisX()), d.dot(getAxisY()), d.dot(getAxisZ()));
	}

	/** As {@link #toLocalPoint(Point32)}. */
	public Point33 toLocal(Point33 p) {
		return new Point33(toLocalPoint(new Point32(p)));
	}

	/** The length of the vector (x, y, z). */
	public double vectorLength(double x, double y, double z) {
		return Math.sqrt(x * x + y * y + z * z);
	}

	/** How far the point (x, y, z) is off the frame's x-y plane, along its z axis. */
	public double signedDistance(double x, double y, double z) {
		// Positive on the side the z axis points to, which is behind the direction looked along.
		return getAxisZ().dot(new Vector3(x - origin.x, y - origin.y, z - origin.z));
	}

	/** As {@link #signedDistance(double, double, double)}. */
	public double distanceTo(Point32 p) {
		return signedDistance(p.x, p.y, p.z);
	}

	/** The transform from the frame's coordinates into the world. */
	public geometry.Account toTransform() {
		geometry.Account m = new geometry.Account();
		Vector3 ax = getAxisX(), ay = getAxisY(), az = getAxisZ();
		// Columns are x, y, z and the origin, so the matrix times (x, y, z, 1) gives
		// transformPoint's result.
		m.setColumn(0, ax.x, ax.y, ax.z, 0);
		m.setColumn(1, ay.x, ay.y, ay.z, 0);
		m.setColumn(2, az.x, az.y, az.z, 0);
		m.setColumn(3, origin.x, origin.y, origin.z, 1);
		return m;
	}

	/**
	 * Where the ray from {@code pos} along {@code dir} meets the side face of the frame: the face through the origin
	 * along the direction and up, reaching {@code halfLength} along the direction and half the height up and down.
	 * Only hits ahead of {@code pos} count, unless {@code allHits}; null when there is none.
	 */
	public Hit intersectSide(Point32 pos, Vector3 dir, boolean allHits, double halfLength, float height) {
		// The side face holds the direction and up, so its normal is the x axis.
		Vector3 normal = getAxisX();
		double den = normal.dot(dir);
		// A ray parallel to the face misses it; the tolerance also keeps the division below away
		// from zero.
		if (Math.abs(den) < 1e-12) {
			return null;
		}
		// t is the ray's parameter where it meets the plane: pos + t·dir lies on it.
		double t = normal.dot(new Vector3(origin.x - pos.x, origin.y - pos.y, origin.z - pos.z)) / den;
		if (t < 0 && !allHits) {
			return null;
		}
		Point32 p = new Point32(pos.x + t * dir.x, pos.y + t * dir.y, pos.z + t * dir.z);
		Point32 local = toLocalPoint(p);
		// Local z runs against the direction, so halfLength counts either way along it; height's
		// sign is ignored.
		if (Math.abs(local.z) > halfLength || Math.abs(local.y) > Math.abs(height) / 2) {
			return null;
		}
		Hit hit = new Hit();
		hit.setLocalPoint(p);
		hit.setNormal(new ExternalVector(normal));
		// |t| is a length only when dir has length one; with allHits a hit behind pos also gets a
		// positive distance.
		hit.distance = Math.abs(t);
		return hit;
	}

	/** The point of the frame's coordinates (x, y, z) in space. */
	public Point3d transformPoint(double x, double y, double z) {
		Vector3 ax = getAxisX(), ay = getAxisY(), az = getAxisZ();
		return new Point3d(origin.x + x * ax.x + y * ay.x + z * az.x, origin.y + x * ax.y + y * ay.y + z * az.y,
				origin.z + x * ax.z + y * ay.z + z * az.z);
	}

	/** As {@link #setOrigin(Tuple3f)}. */
	public void setFromVector(Tuple3f v) {
		setOrigin(v);
	}

	/** The origin, as the vector from the scene's origin. */
	public ExternalVector getTranslation() {
		return new ExternalVector(origin);
	}

	/** Makes the frame's z axis the normal, with an up direction at a right angle to it; {@code normalize} scales it to length one. */
	public void setNormal(geometry.Direction normal, boolean normalize) {
		Vector3d n = normal.toVector3d();
		// A zero normal is left as it is instead of being normalized.
		if (normalize && n.lengthSquared() > 0) {
			n.normalize();
		}
		// y is the helper unless the normal lies within about 25.8 degrees of the y axis (|n.y| ≥
		// 0.9 |n|); x is used there so the cross product below doesn't get small.
		Vector3d helper = Math.abs(n.y) < 0.9 * n.length() ? new Vector3d(0, 1, 0) : new Vector3d(1, 0, 0);
		Vector3d right = new Vector3d();
		right.cross(helper, n);
		Vector3d upDir = new Vector3d();
		// up = n × right is at a right angle to n and is always scaled to length one.
		upDir.cross(n, right);
		upDir.normalize();
		// Direction is minus the normal, so getAxisZ returns the normal; it keeps the normal's
		// length unless normalize.
		direction.set(-n.x, -n.y, -n.z);
		up.set(upDir);
	}

	/** The frame's z axis. */
	public ExternalVector normal() {
		return getZAxis();
	}

	/** As {@link #normal()}. */
	public Vector3 axis() {
		return getAxisZ();
	}

	public Point32 origin() {
		return getOrigin();
	}

	public geometry.Point33 position() {
		return new geometry.Point33(origin);
	}

	public void setOriginFloat(Tuple3f p) {
		setOrigin(p);
	}

	public double axialDistance(Point32 p) {
		return signedDistance(p.x, p.y, p.z);
	}

	/** The coordinate of the point along the frame's x axis. */
	public double projectX(double x, double y, double z) {
		Vector3 a = getAxisX();
		return (x - origin.x) * a.x + (y - origin.y) * a.y + (z - origin.z) * a.z;
	}

	public double projectY(double x, double y, double z) {
		Vector3 a = getAxisY();
		return (x - origin.x) * a.x + (y - origin.y) * a.y + (z - origin.z) * a.z;
	}

	public double localX(Point32 p) {
		return projectX(p.x, p.y, p.z);
	}

	public double localY(Point32 p) {
		return projectY(p.x, p.y, p.z);
	}

	/** The vector of the given coordinates along the frame's axes. */
	public Vector3 toWorldDirection(double x, double y, double z) {
		Vector3 ax = getAxisX(), ay = getAxisY(), az = getAxisZ();
		return new Vector3(x * ax.x + y * ay.x + z * az.x, x * ax.y + y * ay.y + z * az.y, x * ax.z + y * ay.z + z * az.z);
	}

	/** The corners of the quad of the size (w, h) centred on the frame's origin, in the world, after the offset (x, y, z). */
	public java.util.List<geometry.Point33> sample(double x, double y, double z, double w, double h) {
		java.util.List<geometry.Point33> corners = new java.util.ArrayList<>();
		// Corners go counter-clockwise seen from the frame's +z: w = 2, h = 1 gives (-1,-0.5),
		// (1,-0.5), (1,0.5), (-1,0.5).
		double[][] at = { { -w / 2, -h / 2 }, { w / 2, -h / 2 }, { w / 2, h / 2 }, { -w / 2, h / 2 } };
		for (double[] c : at)
			corners.add(new geometry.Point33(toWorld(x + c[0], y + c[1], z)));
		return corners;
	}

	/** The frame's origin. */
	public geometry.Point33 getCenter() {
		return new geometry.Point33(origin);
	}

	/** The frame's origin. */
	public Point32 getOriginPoint() {
		return getOrigin();
	}

	/** The length of the world vector (x, y, z). */
	public double measure(double x, double y, double z) {
		// Uses only the three numbers; the frame plays no part.
		return Math.sqrt(x * x + y * y + z * z);
	}

	/** Whether the frame lies in the other's plane: its origin within the distance of it, its normal within the angle (radians) of the other's. */
	public boolean isAligned(Header other, double distance, double angle) {
		Vector3 d = new Vector3(origin.x - other.origin.x, origin.y - other.origin.y, origin.z - other.origin.z);
		// The distance is measured along the other's z axis, so sliding within its plane doesn't
		// count.
		return Math.abs(d.dot(other.getAxisZ())) <= distance && getAxisZ().angle(other.getAxisZ()) <= angle;
	}

	/** As {@link #toLocalPoint(Point32)}. */
	public Point32 toLocal(Point32 p) {
		return toLocalPoint(p);
	}

	/** The frame's coordinates of the world vector (x, y, z). */
	public Vector3 toLocalVector(double x, double y, double z) {
		Vector3 d = new Vector3(x, y, z);
		return new Vector3(d.dot(getAxisX()), d.dot(getAxisY()), d.dot(getAxisZ()));
	}

	/** As {@link #toWorld(double, double, double)}. */
	public Point32 toGlobal(double x, double y, double z) {
		return toWorld(x, y, z);
	}

	/** The frame as a line of text: its origin, its direction and its up direction, nine numbers apart by spaces. */
	public String getName() {
		// Nine numbers in the order parse reads them: origin, direction, up.
		return origin.x + " " + origin.y + " " + origin.z + " " + direction.x + " " + direction.y + " " + direction.z + " " + up.x + " " + up.y + " "
				+ up.z;
	}

	/** Takes the frame from the text {@link #getName()} gives. */
	public void parse(String text) {
		// Splits on runs of whitespace after trimming; fewer than nine numbers throws, and any
		// after the ninth are ignored.
		String[] v = text.trim().split("\\s+");
		origin.set(Double.parseDouble(v[0]), Double.parseDouble(v[1]), Double.parseDouble(v[2]));
		direction.set(Double.parseDouble(v[3]), Double.parseDouble(v[4]), Double.parseDouble(v[5]));
		up.set(Double.parseDouble(v[6]), Double.parseDouble(v[7]), Double.parseDouble(v[8]));
	}

	/** The frame at the point whose z axis is the axis. */
	public Header alignedTo(Point32 location, Vector3 axis) {
		Header aligned = new Header();
		aligned.setOrigin(location);
		// setNormal picks the up direction, so only the z axis follows from the arguments.
		aligned.setNormal(axis, true);
		return aligned;
	}
}
