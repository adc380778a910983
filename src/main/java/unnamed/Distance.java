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
		// A new zero vector each call, so callers may change it.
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
		// Scene and display units are both metres, so the value is returned as it is.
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
		// A zero vector cannot be normalized, since dividing by its zero length would give NaN, so
		// coincident points give null.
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
		// t is the length of the point's offset along the line, so the squared distance is |v|² −
		// t²; a zero direction makes t 0 and gives the distance between the points. From the
		// origin along (2, 0, 0), the point (3, 4, 0) has t = 3 and distance 4.
		double len = Math.sqrt(dot(dx, dy, dz, dx, dy, dz));
		double vx = x2 - x1, vy = y2 - y1, vz = z2 - z1;
		double t = len == 0 ? 0 : dot(vx, vy, vz, dx, dy, dz) / len;
		// max(0, …) keeps rounding from taking the root of a tiny negative.
		return Math.sqrt(Math.max(0, dot(vx, vy, vz, vx, vy, vz) - t * t));
	}

	/** The point of the line through {@code q} along {@code dq} closest to the line through {@code p} along {@code dp}. */
	public static geometry.Point32 closestPoint(org.jogamp.vecmath.Tuple3f p, org.jogamp.vecmath.Tuple3f dp, org.jogamp.vecmath.Tuple3f q, org.jogamp.vecmath.Tuple3f dq) {
		// Float arguments widen exactly, so every overload computes in double.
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
		// A zero dq gives no line to find a point on, so null.
		if (c == 0) {
			return null;
		}
		double wx = q[0] - p[0], wy = q[1] - p[1], wz = q[2] - p[2];
		double d = dot(dp[0], dp[1], dp[2], wx, wy, wz);
		double e = dot(dq[0], dq[1], dq[2], wx, wy, wz);
		// den equals a·c·sin²θ, θ being the angle between the lines.
		double den = a * c - b * b;
		// Lines nearer parallel than sin θ ≈ 1e-6, or a zero dp, take the foot of p on the q line.
		// From the origin along (1, 0, 0), with q (0, 1, 1) along (0, 0, 1): t = −1, the point (0,
		// 1, 0).
		double t = den <= 1e-12 * a * c ? -e / c : (b * d - a * e) / den;
		return new geometry.Point32(q[0] + t * dq[0], q[1] + t * dq[1], q[2] + t * dq[2]);
	}

	/**
	 * The point {@code p} projected on the plane through {@code origin} with the given normal.
	 *
	 * @param normalized whether the normal is of length one already
	 */
	public static Point33 projectOnPlane(Point33 p, Point33 origin, ExternalVector normal, boolean normalized) {
		// The normal is copied, so the caller's vector is not normalized.
		ExternalVector n = new ExternalVector(normal);
		if (!normalized) {
			n.normalize();
		}
		// t is the signed distance of p from the plane along the unit normal.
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
		// t is the signed position of p's foot from origin along the unit direction.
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
		// A plain dot product: it equals the length along the axis only when the axis has length
		// one.
		return v.x * axis.x + v.y * axis.y + v.z * axis.z;
	}

	/** The up direction of the scene. */
	public static geometry.Vector3 up() {
		return new geometry.Vector3(0, 0, 1);
	}

	/** The transform from the scene into the frame of an eye at the point, looking along the direction, up as given. */
	public static geometry.Matrix42 lookAt(geometry.Point32 eye, geometry.Vector3 up, geometry.Vector3 direction) {
		// up must not run along direction, or the frame has no defined side axis. Only the
		// direction's heading matters, since eye + direction is just the point looked at.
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

	/** The cosine of the angle between the two directions: below zero when they point apart. */
	public static double angleBetween(geometry.Tuple3 a, geometry.Tuple3 b) {
		geometry.Vector3 u = a.toDoubleVector();
		geometry.Vector3 v = b.toDoubleVector();
		double length = u.length() * v.length();
		// This is a cosine, not an angle: (1, 0, 0) and (1, 1, 0) give about 0.707. A zero vector
		// gives 0, as perpendicular directions do.
		return length == 0 ? 0 : u.dot(v) / length;
	}

	public static double dot(geometry.VectorLike a, geometry.VectorLike b) {
		return a.toDoubleVector().dot(b.toDoubleVector());
	}

	/** The cross product {@code a × b}. */
	public static ExternalVector cross(ExternalVector a, ExternalVector b) {
		ExternalVector v = new ExternalVector();
		v.cross(a, b);
		return v;
	}

	/** The unit vector from {@code a} to {@code b}; null when they are the same point. */
	public static ExternalVector direction(Point33 a, Point33 b) {
		ExternalVector v = between(a, b);
		if (v.lengthSquared() == 0) {
			return null;
		}
		v.normalize();
		return v;
	}

	public static double distance(org.jogamp.vecmath.Tuple3f a, org.jogamp.vecmath.Tuple3f b) {
		return Math.sqrt(dot(b.x - a.x, b.y - a.y, b.z - a.z, b.x - a.x, b.y - a.y, b.z - a.z));
	}

	public static double distance(org.jogamp.vecmath.Tuple3d a, org.jogamp.vecmath.Tuple3d b) {
		return Math.sqrt(dot(b.x - a.x, b.y - a.y, b.z - a.z, b.x - a.x, b.y - a.y, b.z - a.z));
	}

	public static double distanceBetween(geometry.Locatable a, geometry.Locatable b) {
		double dx = b.getX() - a.getX(), dy = b.getY() - a.getY(), dz = b.getZ() - a.getZ();
		return Math.sqrt(dot(dx, dy, dz, dx, dy, dz));
	}

	/** The vector {@code a - b}. */
	public static geometry.Vector3 subtract(org.jogamp.vecmath.Tuple3d a, org.jogamp.vecmath.Tuple3d b) {
		return new geometry.Vector3(a.x - b.x, a.y - b.y, a.z - b.z);
	}

	/** The point {@code a + b}. */
	public static Point33 sum(Point33 a, Point33 b) {
		return new Point33(a.x + b.x, a.y + b.y, a.z + b.z);
	}

	/** The point halfway between the points. */
	public static Point33 midpoint(Point33 a, Point33 b) {
		return new Point33((a.x + b.x) / 2, (a.y + b.y) / 2, (a.z + b.z) / 2);
	}

	/** The point {@code p + d * v}. */
	public static Point33 offset(Point33 p, ExternalVector v, double d) {
		return new Point33((float) (p.x + d * v.x), (float) (p.y + d * v.y), (float) (p.z + d * v.z));
	}

	/** The point {@code p + d * v}. */
	public static geometry.Point32 offset(geometry.Point32 p, ExternalVector v, double d) {
		return new geometry.Point32(p.x + d * v.x, p.y + d * v.y, p.z + d * v.z);
	}

	/** The distance of the point (x, y, z) from the plane through (px, py, pz) with the normal (nx, ny, nz) of length one. */
	public static double planeDistance(double x, double y, double z, double px, double py, double pz, double nx, double ny, double nz) {
		// The absolute value drops which side the point is on. The normal must be of length one:
		// with (0, 0, 2), the point (0, 0, 5) comes out 10 from the plane through the origin, not
		// 5.
		return Math.abs(dot(x - px, y - py, z - pz, nx, ny, nz));
	}

	/** As {@link #closestPoint(org.jogamp.vecmath.Tuple3f, org.jogamp.vecmath.Tuple3f, org.jogamp.vecmath.Tuple3f, org.jogamp.vecmath.Tuple3f)}. */
	public static geometry.Point32 closestPoint(org.jogamp.vecmath.Tuple3f p, org.jogamp.vecmath.Tuple3f dp, org.jogamp.vecmath.Tuple3d q, org.jogamp.vecmath.Tuple3f dq) {
		return closestPoint(new double[] { p.x, p.y, p.z }, new double[] { dp.x, dp.y, dp.z }, new double[] { q.x, q.y, q.z }, new double[] { dq.x, dq.y, dq.z });
	}

	/**
	 * Where the line through {@code o} along {@code d} meets the plane through {@code p} with the normal {@code n};
	 * null when the line runs along the plane.
	 */
	public static geometry.Point32 intersectPlane(org.jogamp.vecmath.Tuple3d p, org.jogamp.vecmath.Tuple3f n, org.jogamp.vecmath.Tuple3d o, org.jogamp.vecmath.Tuple3d d) {
		if (p == null || n == null || o == null || d == null) {
			return null;
		}
		double den = dot(d.x, d.y, d.z, n.x, n.y, n.z);
		// The 1e-12 cutoff is absolute, so a very short d or n also counts as parallel.
		if (Math.abs(den) < 1e-12) {
			return null;
		}
		// t below zero means the plane lies behind o. From (0, 0, 5) along (0, 0, −1) onto z = 0:
		// t = 5, the point (0, 0, 0).
		double t = dot(p.x - o.x, p.y - o.y, p.z - o.z, n.x, n.y, n.z) / den;
		return new geometry.Point32(o.x + t * d.x, o.y + t * d.y, o.z + t * d.z);
	}

	/** As {@link #intersectPlane(org.jogamp.vecmath.Tuple3d, org.jogamp.vecmath.Tuple3f, org.jogamp.vecmath.Tuple3d, org.jogamp.vecmath.Tuple3d)}. */
	public static geometry.Point32 intersectPlane(org.jogamp.vecmath.Tuple3f p, org.jogamp.vecmath.Tuple3f n, org.jogamp.vecmath.Tuple3d o, org.jogamp.vecmath.Tuple3d d) {
		return p == null ? null : intersectPlane(new geometry.Point32(p), n, o, d);
	}

	/** As {@link #intersectPlane(org.jogamp.vecmath.Tuple3d, org.jogamp.vecmath.Tuple3f, org.jogamp.vecmath.Tuple3d, org.jogamp.vecmath.Tuple3d)}. */
	public static geometry.Point32 intersectPlane(org.jogamp.vecmath.Tuple3f p, org.jogamp.vecmath.Tuple3f n, org.jogamp.vecmath.Tuple3f o, org.jogamp.vecmath.Tuple3f d) {
		return p == null ? null : intersectPlane(new geometry.Point32(p), n, new geometry.Point32(o), new geometry.Vector3(d));
	}

	/** As {@link #intersectPlane(org.jogamp.vecmath.Tuple3d, org.jogamp.vecmath.Tuple3f, org.jogamp.vecmath.Tuple3d, org.jogamp.vecmath.Tuple3d)}. */
	public static geometry.Point32 intersectPlane(org.jogamp.vecmath.Tuple3d p, org.jogamp.vecmath.Tuple3f n, org.jogamp.vecmath.Tuple3f o, org.jogamp.vecmath.Tuple3f d) {
		return intersectPlane(p, n, new geometry.Point32(o), new geometry.Vector3(d));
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

	/** The heading of a panorama turned by the angle (radians) from its left edge: zero at its centre. */
	public static double angle(double angle) {
		// π, the centre, gives 0; 0, the left edge, gives −π.
		return angle - Math.PI;
	}

	/** The point projected along the plane's normal onto the plane. */
	public static geometry.Point32 projectOntoPlane(geometry.Point2 p, Plane plane) {
		geometry.Point32 o = plane.getOrigin();
		// The plane's own components are its normal, which need not be of length one since t is
		// divided by its square. A zero normal leaves the point where it is.
		double nn = plane.dot(plane);
		double t = nn == 0 ? 0 : ((p.x - o.x) * plane.x + (p.y - o.y) * plane.y + (p.z - o.z) * plane.z) / nn;
		return new geometry.Point32(p.x - t * plane.x, p.y - t * plane.y, p.z - t * plane.z);
	}

	/** As {@link #closestPoint(org.jogamp.vecmath.Tuple3f, org.jogamp.vecmath.Tuple3f, org.jogamp.vecmath.Tuple3f, org.jogamp.vecmath.Tuple3f)}. */
	public static geometry.Point32 closestPoint(org.jogamp.vecmath.Tuple3d p, org.jogamp.vecmath.Tuple3d dp, org.jogamp.vecmath.Tuple3d q, org.jogamp.vecmath.Tuple3d dq) {
		return closestPoint(new double[] { p.x, p.y, p.z }, new double[] { dp.x, dp.y, dp.z }, new double[] { q.x, q.y, q.z }, new double[] { dq.x, dq.y, dq.z });
	}

	public static double distanceBetween(double x1, double y1, double z1, double x2, double y2, double z2) {
		return Math.sqrt((x2 - x1) * (x2 - x1) + (y2 - y1) * (y2 - y1) + (z2 - z1) * (z2 - z1));
	}

	/**
	 * The signed distance of the point q from the plane through p with the normal n, measured along d; the point
	 * where the line through q along d meets the plane goes into {@code foot}. 0 when d runs along the plane.
	 */
	public static double signedDistance(double px, double py, double pz, double nx, double ny, double nz, double qx, double qy, double qz,
			double dx, double dy, double dz, geometry.Point32 foot) {
		// The foot is q moved back by t·d onto the plane, and t·|d| is how far along d q lies past
		// it. Plane z = 0, q (0, 0, 3), d (0, 0, 2): t = 1.5, the foot is the origin, the result
		// 3.
		double dn = dot(dx, dy, dz, nx, ny, nz);
		double dl = Math.sqrt(dot(dx, dy, dz, dx, dy, dz));
		// When d lies in the plane or is zero, foot becomes q itself and 0 is returned; foot must
		// not be null.
		if (dn == 0 || dl == 0) {
			foot.set(qx, qy, qz);
			return 0.0;
		}
		double t = dot(qx - px, qy - py, qz - pz, nx, ny, nz) / dn;
		foot.set(qx - t * dx, qy - t * dy, qz - t * dz);
		return t * dl;
	}

	/** The vector scaled by the factor. */
	public static ExternalVector scaled(ExternalVector v, float factor) {
		// A copy is scaled, so v is unchanged.
		ExternalVector r = new ExternalVector(v);
		r.scale(factor);
		return r;
	}

	/** The point moved by {@code distance} along the direction (of length one). */
	public static geometry.Point32 offset(geometry.Point32 p, geometry.Direction direction, double distance) {
		// A direction longer than one moves the point that many times further.
		org.jogamp.vecmath.Vector3d d = direction.toVector3d();
		return new geometry.Point32(p.x + distance * d.x, p.y + distance * d.y, p.z + distance * d.z);
	}

	/** As {@link #offset(geometry.Point32, geometry.Direction, double)}. */
	public static geometry.Point32 translate(geometry.Point32 p, geometry.Vector3 direction, double distance) {
		return offset(p, direction, distance);
	}

	/** The vector from {@code a} to {@code b}. */
	public static geometry.Vector3 between(org.jogamp.vecmath.Tuple3d a, org.jogamp.vecmath.Tuple3d b) {
		return new geometry.Vector3(b.x - a.x, b.y - a.y, b.z - a.z);
	}

	public static geometry.Vector3 between(org.jogamp.vecmath.Tuple3d a, org.jogamp.vecmath.Tuple3f b) {
		return new geometry.Vector3(b.x - a.x, b.y - a.y, b.z - a.z);
	}

	public static double dot(geometry.Direction a, geometry.Direction b) {
		return a.toVector3d().dot(b.toVector3d());
	}

	/** Whether the directions make an angle whose cosine is at least {@code cosAngle}; with {@code either}, or at most its opposite. */
	public static boolean isParallel(geometry.Vector3 a, geometry.Vector3 b, double cosAngle, boolean either) {
		double la = a.length(), lb = b.length();
		if (la == 0 || lb == 0) {
			return false;
		}
		double c = a.dot(b) / (la * lb);
		// && binds tighter than ||, so either only widens the test to opposite directions: with
		// cosAngle 0.99, (1, 0, 0) and (−1, 0, 0) pass only with either.
		return c >= cosAngle || either && -c >= cosAngle;
	}

	public static double degreesToRadians(float degrees) {
		return Math.toRadians(degrees);
	}

	/**
	 * The vector {@code v} projected on the plane with the given normal.
	 *
	 * @param normalized whether the normal is of length one already
	 */
	public static geometry.Vector3 projectOnPlane(geometry.VectorLike v, geometry.VectorLike normal, boolean normalized) {
		geometry.Vector3 n = normal.toDoubleVector();
		if (!normalized) {
			n.normalize();
		}
		geometry.Vector3 p = v.toDoubleVector();
		double t = p.dot(n);
		// Removes the part along the unit normal; (1, 2, 3) with the normal (0, 0, 1) gives (1, 2,
		// 0).
		return new geometry.Vector3(p.x - t * n.x, p.y - t * n.y, p.z - t * n.z);
	}

	/**
	 * The point {@code p} carried from the plane {@code from} onto the plane {@code to}: put on {@code from}, then moved
	 * along the normal of {@code along} until it meets {@code to}; null when that normal runs along {@code to}.
	 */
	public static geometry.Point32 projectPoint(Header from, Header to, org.jogamp.vecmath.Tuple3f p, Header along) {
		geometry.Point32 local = from.toLocalPoint(new geometry.Point32(p));
		// Setting the local z to 0 is what puts the point on from's plane.
		geometry.Point32 onFrom = from.toWorld(local.x, local.y, 0);
		return intersectPlane(to.getOrigin(), to.getNormal(), onFrom, along.getAxisZ());
	}
}
