package unnamed;

import geometry.Point32;
import geometry.Vector3;

import org.jogamp.vecmath.Tuple3f;

/** Circles through points. */
public final class PointMath {

	private PointMath() {
	}

	/** The centre of the circle through the three points; null when they lie on one line. */
	public static Point32 circleCenter(Tuple3f a, Tuple3f b, Tuple3f c) {
		Vector3 ab = new Vector3(b.x - a.x, b.y - a.y, b.z - a.z);
		Vector3 ac = new Vector3(c.x - a.x, c.y - a.y, c.z - a.z);
		Vector3 n = new Vector3();
		n.cross(ab, ac);
		double n2 = n.lengthSquared();
		// The cross product's length is twice the triangle's area; below 1e-18 squared, the points
		// count as on one line.
		if (n2 < 1e-18) {
			return null;
		}
		Vector3 toAb = new Vector3();
		toAb.cross(n, ab);
		Vector3 toAc = new Vector3();
		toAc.cross(ac, n);
		// E.g. a=(0,0,0), b=(2,0,0), c=(0,2,0): n2=16, both scales 0.125, centre (1,1,0).
		double sAc = ac.lengthSquared() / (2 * n2);
		double sAb = ab.lengthSquared() / (2 * n2);
		return new Point32(a.x + sAc * toAb.x + sAb * toAc.x, a.y + sAc * toAb.y + sAb * toAc.y, a.z + sAc * toAb.z + sAb * toAc.z);
	}

	/** How far the point (u, v) lies outside the circle of the radius around (cu, cv); negative inside it. */
	public static double distanceToCircle(double u, double v, double cu, double cv, double radius) {
		return Math.hypot(u - cu, v - cv) - radius;
	}
}
