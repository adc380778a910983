package unnamed;

import geometry.Point32;
import geometry.Vector3;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.math3.linear.Array2DRowRealMatrix;
import org.apache.commons.math3.linear.SingularValueDecomposition;

/** A circle fitted to points in space: its centre, the normal of its plane and its radius. */
public class CircleFit {

	public final Vector3 center;
	public final Vector3 normal;
	public final double radius;

	private CircleFit(Vector3 center, Vector3 normal, double radius) {
		this.center = center;
		this.normal = normal;
		this.radius = radius;
	}

	/**
	 * The circle of the points in their best plane; with {@code robust}, fitted again without the points more than
	 * twice the mean residual off it. Null for fewer than {@code minCount} (and three) points or when they lie on a line.
	 */
	public static CircleFit fit(List<Point32> points, int minCount, boolean robust) {
		CircleFit fit = fitOnce(points, minCount);
		if (fit == null || !robust) {
			return fit;
		}
		double mean = 0;
		for (Point32 p : points) {
			mean += fit.residual(p);
		}
		// points has at least three entries here, since fitOnce succeeded on it.
		mean /= points.size();
		List<Point32> kept = new ArrayList<>();
		for (Point32 p : points) {
			// Points within twice the mean residual are kept. For example, residuals 1, 1, 1 and 5
			// give a mean of 2 and a limit of 4, so only the 5 is dropped.
			if (fit.residual(p) <= 2 * mean) {
				kept.add(p);
			}
		}
		// The fit is only redone when a point was dropped. If the new fit fails, for instance
		// because too few points are left, the first fit is returned.
		CircleFit again = kept.size() < points.size() ? fitOnce(kept, minCount) : null;
		return again != null ? again : fit;
	}

	private double residual(Point32 p) {
		double dx = p.x - center.x, dy = p.y - center.y, dz = p.z - center.z;
		// h is the distance along the normal and inPlane the distance from the centre within the
		// plane. Math.max(0, …) keeps rounding from taking a square root of a negative.
		double h = dx * normal.x + dy * normal.y + dz * normal.z;
		double inPlane = Math.sqrt(Math.max(0, dx * dx + dy * dy + dz * dz - h * h));
		return Math.hypot(h, inPlane - radius);
	}

	private static CircleFit fitOnce(List<Point32> points, int minCount) {
		int n = points.size();
		if (n < Math.max(3, minCount)) {
			return null;
		}
		double[][] d = new double[n][];
		for (int i = 0; i < n; i++) {
			Point32 p = points.get(i);
			d[i] = new double[] { p.x, p.y, p.z };
		}
		double[] m = CurveFitter.centre(d);
		// false makes the matrix use d itself, without copying the rows.
		SingularValueDecomposition svd = new SingularValueDecomposition(new Array2DRowRealMatrix(d, false));
		double[] s = svd.getSingularValues();
		// Singular values come largest first. A zero first value means all the points coincide. A
		// tiny second-to-first ratio means they lie on a line.
		if (s[0] == 0 || s[1] / s[0] < 1e-9) {
			return null;
		}
		// The third right singular vector is the direction of least spread, used as the plane's
		// normal.
		double[] e3 = svd.getV().getColumn(2);
		double[] circle = CurveFitter.fitCircle(d, svd.getV());
		if (circle == null) {
			return null;
		}
		// The fitted centre is relative to m, so m is added back.
		Vector3 c = new Vector3(m[0] + circle[0], m[1] + circle[1], m[2] + circle[2]);
		return new CircleFit(c, new Vector3(e3[0], e3[1], e3[2]), circle[3]);
	}
}
