package unnamed;

import geometry.ExternalVector;
import geometry.Point33;

/** Distances, vectors between points and angle units. */
public class Distance {

	/** The vector from {@code a} to {@code b}. */
	public static ExternalVector between(Point33 a, Point33 b) {
		ExternalVector v = new ExternalVector(b);
		v.sub(a);
		return v;
	}

	/** The point that scaling is done about: the origin. */
	public static geometry.Vector3 getPivot() {
		return new geometry.Vector3();
	}

	public static double toRadians(double degrees) {
		return Math.toRadians(degrees);
	}

	public static double toDegrees(double radians) {
		return Math.toDegrees(radians);
	}

	/** The scene length (metres) in the unit coordinates are shown in, metres. */
	public static double convert(double value) {
		return value;
	}

	/** The distance between the points. */
	public static double between(geometry.Point2 a, geometry.Point2 b) {
		return a.distance(b);
	}

	/** The world's up direction: +Z. */
	public static ExternalVector getUpVector() {
		return new ExternalVector(0f, 0f, 1f);
	}

	/** The point {@code p + s * v}. */
	public static geometry.Point32 addScaled(geometry.Point32 p, geometry.Vector3 v, double s) {
		return new geometry.Point32(p.x + s * v.x, p.y + s * v.y, p.z + s * v.z);
	}

	/** The scene's x axis. */
	public static ExternalVector defaultXAxis() {
		return new ExternalVector(1f, 0f, 0f);
	}

	/** The scene's y axis. */
	public static ExternalVector defaultYAxis() {
		return new ExternalVector(0f, 1f, 0f);
	}

	/** The scene's z axis. */
	public static ExternalVector defaultZAxis() {
		return new ExternalVector(0f, 0f, 1f);
	}

	/** The unit vector from the first point to the second; null when they are the same point. */
	public static geometry.Vector3 direction(double x1, double y1, double z1, double x2, double y2, double z2) {
		geometry.Vector3 v = new geometry.Vector3(x2 - x1, y2 - y1, z2 - z1);
		if (v.lengthSquared() == 0) {
			return null;
		}
		v.normalize();
		return v;
	}

	public static double dot(double ax, double ay, double az, double bx, double by, double bz) {
		return ax * bx + ay * by + az * bz;
	}

	public static double dot(ExternalVector a, ExternalVector b) {
		return a.dot(b);
	}

	/** The distance of the second point from the line through the first one along {@code (dx, dy, dz)}. */
	public static double lineDistance(double x1, double y1, double z1, double x2, double y2, double z2, double dx, double dy, double dz) {
		double len = Math.sqrt(dot(dx, dy, dz, dx, dy, dz));
		double vx = x2 - x1, vy = y2 - y1, vz = z2 - z1;
		double t = len == 0 ? 0 : dot(vx, vy, vz, dx, dy, dz) / len;
		return Math.sqrt(Math.max(0, dot(vx, vy, vz, vx, vy, vz) - t * t));
	}

	/** The point of the line through {@code q} along {@code dq} closest to the line through {@code p} along {@code dp}. */
	public static geometry.Point32 closestPoint(org.jogamp.vecmath.Tuple3f p, org.jogamp.vecmath.Tuple3f dp, org.jogamp.vecmath.Tuple3f q, org.jogamp.vecmath.Tuple3f dq) {
		return closestPoint(new double[] { p.x, p.y, p.z }, new double[] { dp.x, dp.y, dp.z }, new double[] { q.x, q.y, q.z }, new double[] { dq.x, dq.y, dq.z });
	}

	/** As {@link #closestPoint(org.jogamp.vecmath.Tuple3f, org.jogamp.vecmath.Tuple3f, org.jogamp.vecmath.Tuple3f, org.jogamp.vecmath.Tuple3f)}. */
	public static geometry.Point32 closestPoint(org.jogamp.vecmath.Tuple3d p, org.jogamp.vecmath.Tuple3f dp, org.jogamp.vecmath.Tuple3f q, org.jogamp.vecmath.Tuple3f dq) {
		return closestPoint(new double[] { p.x, p.y, p.z }, new double[] { dp.x, dp.y, dp.z }, new double[] { q.x, q.y, q.z }, new double[] { dq.x, dq.y, dq.z });
	}

	/** As {@link #closestPoint(org.jogamp.vecmath.Tuple3f, org.jogamp.vecmath.Tuple3f, org.jogamp.vecmath.Tuple3f, org.jogamp.vecmath.Tuple3f)}. */
	public static geometry.Point32 closestPoint(org.jogamp.vecmath.Tuple3f p, org.jogamp.vecmath.Tuple3d dp, org.jogamp.vecmath.Tuple3d q, org.jogamp.vecmath.Tuple3d dq) {
		return closestPoint(new double[] { p.x, p.y, p.z }, new double[] { dp.x, dp.y, dp.z }, new double[] { q.x, q.y, q.z }, new double[] { dq.x, dq.y, dq.z });
	}

	private static geometry.Point32 closestPoint(double[] p, double[] dp, double[] q, double[] dq) {
		double a = dot(dp[0], dp[1], dp[2], dp[0], dp[1], dp[2]);
		double b = dot(dp[0], dp[1], dp[2], dq[0], dq[1], dq[2]);
		double c = dot(dq[0], dq[1], dq[2], dq[0], dq[1], dq[2]);
		if (c == 0) {
			return null;
		}
		double wx = q[0] - p[0], wy = q[1] - p[1], wz = q[2] - p[2];
		double d = dot(dp[0], dp[1], dp[2], wx, wy, wz);
		double e = dot(dq[0], dq[1], dq[2], wx, wy, wz);
		double den = a * c - b * b;
		double t = den <= 1e-12 * a * c ? -e / c : (b * d - a * e) / den;
		return new geometry.Point32(q[0] + t * dq[0], q[1] + t * dq[1], q[2] + t * dq[2]);
	}

	/**
	 * The point {@code p} projected on the plane through {@code origin} with the given normal.
	 *
	 * @param normalized whether the normal is of length one already
	 */
	public static Point33 projectOnPlane(Point33 p, Point33 origin, ExternalVector normal, boolean normalized) {
		ExternalVector n = new ExternalVector(normal);
		if (!normalized) {
			n.normalize();
		}
		float t = n.dot(between(origin, p));
		return new Point33(p.x - t * n.x, p.y - t * n.y, p.z - t * n.z);
	}

	/**
	 * The point {@code p} projected on the line through {@code origin} along {@code dir}.
	 *
	 * @param normalized whether the direction is of length one already
	 */
	public static geometry.Point32 projectOnLine(geometry.Point32 p, Point33 origin, geometry.Vector3 dir, boolean normalized) {
		geometry.Vector3 d = new geometry.Vector3(dir);
		if (!normalized) {
			d.normalize();
		}
		double t = dot(p.x - origin.x, p.y - origin.y, p.z - origin.z, d.x, d.y, d.z);
		return new geometry.Point32(origin.x + t * d.x, origin.y + t * d.y, origin.z + t * d.z);
	}

	/** The vector from {@code a} to {@code b}; null when they are the same point. */
	public static geometry.Vector3 offsetBetween(Point33 a, geometry.Point32 b) {
		geometry.Vector3 v = new geometry.Vector3(b.x - a.x, b.y - a.y, b.z - a.z);
		return v.lengthSquared() == 0 ? null : v;
	}

	/** The unit vector from the first point to the second; null when they are the same point. */
	public static geometry.Vector3 direction(org.jogamp.vecmath.Tuple3d a, org.jogamp.vecmath.Tuple3d b) {
		return direction(a.x, a.y, a.z, b.x, b.y, b.z);
	}

	/** The vector from the first point to the second. */
	public static ExternalVector between(Point33 a, org.jogamp.vecmath.Tuple3d b) {
		return new ExternalVector((float) (b.x - a.x), (float) (b.y - a.y), (float) (b.z - a.z));
	}

	/** The length of the vector along the axis. */
	public static double between(ExternalVector v, org.jogamp.vecmath.Tuple3d axis) {
		return v.x * axis.x + v.y * axis.y + v.z * axis.z;
	}

	/** The up direction of the scene. */
	public static geometry.Vector3 up() {
		return new geometry.Vector3(0, 0, 1);
	}

	/** The transform from the scene into the frame of an eye at the point, looking along the direction, up as given. */
	public static geometry.Matrix42 lookAt(geometry.Point32 eye, geometry.Vector3 up, geometry.Vector3 direction) {
		org.jogamp.java3d.Transform3D t = new org.jogamp.java3d.Transform3D();
		t.lookAt(new org.jogamp.vecmath.Point3d(eye), new org.jogamp.vecmath.Point3d(eye.x + direction.x,
				eye.y + direction.y, eye.z + direction.z), up);
		org.jogamp.vecmath.Matrix4d m = new org.jogamp.vecmath.Matrix4d();
		t.get(m);
		return new geometry.Matrix42(m);
	}

	/** The vector from {@code a} to {@code b}. */
	public static geometry.Vector3 between(geometry.Point32 a, geometry.Point32 b) {
		return new geometry.Vector3(b.x - a.x, b.y - a.y, b.z - a.z);
	}

	/** The world's up direction: +Z. */
	public static geometry.Vector3 defaultUpVector() {
		return new geometry.Vector3(getUpVector());
	}

	public static geometry.Vector3 cross(geometry.Vector3 a, geometry.Vector3 b) {
		geometry.Vector3 c = new geometry.Vector3();
		c.cross(a, b);
		return c;
	}

	/** The point the distance along the direction from the point. */
	public static geometry.Point32 offset(geometry.Point32 p, geometry.Vector3 direction, double distance) {
		return new geometry.Point32(p.x + distance * direction.x, p.y + distance * direction.y, p.z + distance * direction.z);
	}

	public static double distance(geometry.Point32 a, geometry.Point32 b) {
		return a.distance(b);
	}

	public static double distance(Point33 a, Point33 b) {
		return a.distance(b);
	}

	public static geometry.Point32 midpoint(geometry.Point32 a, geometry.Point32 b) {
		return new geometry.Point32((a.x + b.x) / 2, (a.y + b.y) / 2, (a.z + b.z) / 2);
	}

	public static Point33 midpoint(Point33 a, Point33 b) {
		return new Point33((a.x + b.x) / 2, (a.y + b.y) / 2, (a.z + b.z) / 2);
	}

	/** The direction from a to b, of length one; null when they are the same point. */
	public static ExternalVector direction(Point33 a, Point33 b) {
		ExternalVector v = new ExternalVector(b.x - a.x, b.y - a.y, b.z - a.z);
		if (v.length() == 0)
			return null;
		v.normalize();
		return v;
	}

	/** The heading of a panorama turned by the angle (radians) from its left edge: zero at its centre. */
	public static double angle(double angle) {
		return angle - Math.PI;
	}
}
