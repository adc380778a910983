package unnamed;

import geometry.Point32;
import geometry.Vector3;

import java.util.List;

import org.apache.commons.math3.fitting.leastsquares.LeastSquaresBuilder;
import org.apache.commons.math3.fitting.leastsquares.LeastSquaresOptimizer;
import org.apache.commons.math3.fitting.leastsquares.LevenbergMarquardtOptimizer;
import org.apache.commons.math3.fitting.leastsquares.MultivariateJacobianFunction;
import org.apache.commons.math3.linear.Array2DRowRealMatrix;
import org.apache.commons.math3.linear.ArrayRealVector;
import org.apache.commons.math3.linear.QRDecomposition;
import org.apache.commons.math3.linear.RealMatrix;
import org.apache.commons.math3.linear.RealVector;
import org.apache.commons.math3.linear.SingularValueDecomposition;
import org.apache.commons.math3.util.Pair;

/**
 * Fits a sphere, or a circle when the points lie in a plane, to points; and the geometry of spheres: containment,
 * ray hits, boxes, surface samples. As an {@link Intersection} it measures the points found on a sphere.
 */
public class CurveFitter extends Intersection {

	/** Below this ratio of the smallest to the largest spread the points count as lying in a plane. */
	private static final double PLANAR = 1e-6;

	/**
	 * Null until a fit succeeds.
	 */
	private double[] result;

	/**
	 * Fits to the points: a sphere through four or more points in space, or the circle of three or more points in a
	 * plane (a sphere with its centre in the plane). False when the points give no fit.
	 */
	public boolean fit(List<Sample> points) {
		// Cleared first, so a fit that stops early leaves no earlier result behind.
		result = null;
		int n = points.size();
		if (n < 3) {
			return false;
		}
		double[][] centred = new double[n][];
		for (int i = 0; i < n; i++) {
			Sample s = points.get(i);
			// Builds fresh rows, so centring them leaves the samples untouched.
			centred[i] = new double[] { s.x, s.y, s.z };
		}
		// Centring keeps the squares in the linear systems small when the points lie far from the
		// origin. It also makes the singular values measure spread about the mean.
		double[] m = centre(centred);
		// Wraps the centred rows without copying them. The singular values come largest first, one
		// for each principal axis.
		SingularValueDecomposition svd = new SingularValueDecomposition(new Array2DRowRealMatrix(centred, false));
		double[] spread = svd.getSingularValues();
		// Points all at one place, or all on one line, give no circle or sphere.
		if (spread[0] == 0.0 || spread[1] / spread[0] < PLANAR) {
			return false;
		}
		// Three points always lie in one plane, so they give a circle.
		boolean planar = n == 3 || spread[2] / spread[0] < PLANAR;
		// The first two columns of V span the plane of the points.
		double[] fit = planar ? fitCircle(centred, svd.getV()) : fitSphere(centred);
		if (fit == null) {
			return false;
		}
		// Moves the centre back by the mean; the radius is unchanged.
		result = new double[] { fit[0] + m[0], fit[1] + m[1], fit[2] + m[2], fit[3] };
		if (!planar) {
			// Only spheres are refined, because points in a plane do not fix a sphere's centre
			// along the plane's normal.
			FitResult refined = refine(new Point32(result[0], result[1], result[2]), result[3], points, null);
			if (refined != null) {
				// When refining fails, the algebraic fit stays.
				result = refined.getResult();
			}
		}
		// NaN or infinite values make the fit report false.
		return isFinite(result);
	}

	/** Centre x, y, z and radius of the last fit, or null. */
	public double[] getResult() {
		return result;
	}

	/** Moves the rows (x, y, z) so that their mean is the origin; the mean they had. */
	static double[] centre(double[][] rows) {
		double[] mean = new double[3];
		for (double[] r : rows)
			for (int k = 0; k < 3; k++)
				mean[k] += r[k];
		for (int k = 0; k < 3; k++)
			mean[k] /= rows.length;
		for (double[] r : rows)
			for (int k = 0; k < 3; k++)
				r[k] -= mean[k];
		return mean;
	}

	/** x² + y² + z² = 2ax + 2by + 2cz + d, solved by least squares. */
	private static double[] fitSphere(double[][] p) {
		int n = p.length;
		double[][] a = new double[n][4];
		double[] b = new double[n];
		for (int i = 0; i < n; i++) {
			a[i] = new double[] { 2 * p[i][0], 2 * p[i][1], 2 * p[i][2], 1 };
			b[i] = p[i][0] * p[i][0] + p[i][1] * p[i][1] + p[i][2] * p[i][2];
		}
		// Below 1e-12 the system counts as singular. This happens, for example, when all the
		// points lie on one circle, which many spheres pass through.
		QRDecomposition qr = new QRDecomposition(new Array2DRowRealMatrix(a, false), 1e-12);
		if (!qr.getSolver().isNonSingular()) {
			return null;
		}
		RealVector x = qr.getSolver().solve(new ArrayRealVector(b, false));
		// With centre (a, b, c), the radius squared is d + a² + b² + c². For example, a = 1, b = c
		// = 0 and d = 3 give r = 2.
		double r2 = x.getEntry(3) + x.getEntry(0) * x.getEntry(0) + x.getEntry(1) * x.getEntry(1) + x.getEntry(2) * x.getEntry(2);
		// A zero or negative r² has no real sphere.
		return r2 <= 0 ? null : new double[] { x.getEntry(0), x.getEntry(1), x.getEntry(2), Math.sqrt(r2) };
	}

	/** The circle of the points in the plane of the first two axes of {@code v}. */
	static double[] fitCircle(double[][] p, RealMatrix v) {
		int n = p.length;
		double[] e1 = v.getColumn(0);
		double[] e2 = v.getColumn(1);
		double[][] a = new double[n][3];
		double[] b = new double[n];
		for (int i = 0; i < n; i++) {
			// u and w are the point's coordinates along e1 and e2.
			double u = p[i][0] * e1[0] + p[i][1] * e1[1] + p[i][2] * e1[2];
			double w = p[i][0] * e2[0] + p[i][1] * e2[1] + p[i][2] * e2[2];
			a[i] = new double[] { 2 * u, 2 * w, 1 };
			b[i] = u * u + w * w;
		}
		QRDecomposition qr = new QRDecomposition(new Array2DRowRealMatrix(a, false), 1e-12);
		if (!qr.getSolver().isNonSingular()) {
			return null;
		}
		RealVector x = qr.getSolver().solve(new ArrayRealVector(b, false));
		double cu = x.getEntry(0), cw = x.getEntry(1);
		double r2 = x.getEntry(2) + cu * cu + cw * cw;
		if (r2 <= 0) {
			return null;
		}
		// Maps the centre in the plane back to 3-D: cu along e1 plus cw along e2, still relative
		// to the mean.
		return new double[] { cu * e1[0] + cw * e2[0], cu * e1[1] + cw * e2[1], cu * e1[2] + cw * e2[2], Math.sqrt(r2) };
	}

	/**
	 * Fits the sphere to the points by least squares of their distances from its surface, starting from the given
	 * centre and radius; the axes flagged in {@code fixed} (may be null) keep the centre's coordinate. Null when there
	 * are too few points or the fit does not converge.
	 */
	public static FitResult refine(Point32 center, double radius, List<Sample> points, boolean[] fixed) {
		// There are four unknowns, so at least four points are needed.
		if (points == null || points.size() < 4) {
			return null;
		}
		int n = points.size();
		double[] start = { center.x, center.y, center.z, radius };
		MultivariateJacobianFunction model = params -> {
			double[] q = params.toArray();
			for (int k = 0; k < 3; k++) {
				// Fixed axes take the start value at every evaluation, and their Jacobian entries
				// are 0, so the optimizer cannot move them.
				if (fixed != null && k < fixed.length && fixed[k]) {
					q[k] = start[k];
				}
			}
			RealVector value = new ArrayRealVector(n);
			RealMatrix jacobian = new Array2DRowRealMatrix(n, 4);
			for (int i = 0; i < n; i++) {
				Sample s = points.get(i);
				double dx = s.x - q[0], dy = s.y - q[1], dz = s.z - q[2];
				double d = Math.sqrt(dx * dx + dy * dy + dz * dz);
				// The residual is the signed distance from the surface. The zero target makes the
				// optimizer minimise the sum of their squares.
				value.setEntry(i, d - q[3]);
				// A point exactly at the centre has no gradient, so its row keeps zeros for the
				// centre.
				if (d > 0) {
					double[] g = { -dx / d, -dy / d, -dz / d };
					for (int k = 0; k < 3; k++) {
						jacobian.setEntry(i, k, fixed != null && k < fixed.length && fixed[k] ? 0.0 : g[k]);
					}
				}
				// Every residual falls by one for each unit the radius grows.
				jacobian.setEntry(i, 3, -1.0);
			}
			return new Pair<>(value, jacobian);
		};
		try {
			LeastSquaresOptimizer.Optimum optimum = new LevenbergMarquardtOptimizer().optimize(new LeastSquaresBuilder().start(start)
					.model(model).target(new double[n]).maxEvaluations(1000).maxIterations(1000).build());
			double[] r = optimum.getPoint().toArray();
			for (int k = 0; k < 3; k++) {
				if (fixed != null && k < fixed.length && fixed[k]) {
					// Fixed axes are set back to their start values in the returned point as well.
					r[k] = start[k];
				}
			}
			// Only the size of the radius is kept.
			r[3] = Math.abs(r[3]);
			return isFinite(r) ? new FitResult(r) : null;
		} catch (RuntimeException e) {
			Log.logger.debug(Log.describe(e));
			return null;
		}
	}

	private static boolean isFinite(double[] r) {
		if (r == null) {
			return false;
		}
		for (double v : r) {
			if (!Double.isFinite(v)) {
				return false;
			}
		}
		return true;
	}

	public static boolean sphereContains(double cx, double cy, double cz, double r, double x, double y, double z) {
		double dx = x - cx, dy = y - cy, dz = z - cz;
		// Compares squares, so no square root is needed. A point on the surface counts as inside.
		return dx * dx + dy * dy + dz * dz <= r * r;
	}

	/** The first point where the ray meets the sphere, with its distance from the ray's origin; null when it misses. */
	public static Hit intersectSphere(Point32 origin, Vector3 direction, Point32 center, double r) {
		Vector3 d = new Vector3(direction);
		// A zero direction gives no ray.
		if (d.length() == 0) {
			return null;
		}
		// With a unit direction the quadratic's leading coefficient is 1, and t is a distance.
		d.normalize();
		double ox = origin.x - center.x, oy = origin.y - center.y, oz = origin.z - center.z;
		double b = ox * d.x + oy * d.y + oz * d.z;
		double c = ox * ox + oy * oy + oz * oz - r * r;
		double disc = b * b - c;
		if (disc < 0) {
			return null;
		}
		// The nearer root comes first. If it lies behind, the origin is inside the sphere and the
		// far root is the exit.
		double t = -b - Math.sqrt(disc);
		if (t < 0) {
			t = -b + Math.sqrt(disc);
		}
		// When both roots lie behind, the sphere is behind the ray.
		if (t < 0) {
			return null;
		}
		Hit hit = new Hit();
		hit.point = new Point32(origin.x + t * d.x, origin.y + t * d.y, origin.z + t * d.z);
		hit.distance = t;
		return hit;
	}

	public static boolean sphereIntersectsBox(Metadata box, double cx, double cy, double cz, double r) {
		// A box that only touches counts as intersecting: both INCLUDED and PARTIALLY give true.
		return classifyBox(cx, cy, cz, r, box) != BoxRelation.EXCLUDED;
	}

	/** Whether the box lies outside the sphere, crosses its surface, or lies inside it. */
	public static BoxRelation classifyBox(double cx, double cy, double cz, double r, Metadata box) {
		if (!Metadata.isValid(box)) {
			return BoxRelation.EXCLUDED;
		}
		double near = 0, far = 0;
		double[] c = { cx, cy, cz };
		double[] lo = { box.lower.x, box.lower.y, box.lower.z };
		double[] hi = { box.upper.x, box.upper.y, box.upper.z };
		for (int k = 0; k < 3; k++) {
			// The offset of the box's nearest point on this axis, or 0 when the centre's
			// coordinate lies within the box.
			double n = Math.max(lo[k], Math.min(c[k], hi[k])) - c[k];
			// The offset of the farthest corner on this axis.
			double f = Math.max(Math.abs(lo[k] - c[k]), Math.abs(hi[k] - c[k]));
			near += n * n;
			far += f * f;
		}
		// For example, centre 0, r 1 and a box with x from 2 to 3 give near 4 > 1, so the box is
		// excluded.
		if (near > r * r) {
			return BoxRelation.EXCLUDED;
		}
		// When even the farthest corner is within the radius, the whole box lies inside.
		return far <= r * r ? BoxRelation.INCLUDED : BoxRelation.PARTIALLY;
	}

	/** Points of the sphere's surface, as x, y, z one after the other: {@link #sampleCount(double)} rings of points. */
	public static double[] computeSamples(double cx, double cy, double cz, double r) {
		int rings = sampleCount(r);
		// Twice as many points per ring as rings. For example, 8 rings give 16 points each, 128 in
		// all, plus the poles.
		int perRing = 2 * rings;
		// Two extra points for the poles, which the rings leave out.
		double[] samples = new double[3 * (rings * perRing + 2)];
		int k = 0;
		for (int i = 1; i <= rings; i++) {
			// theta stays strictly between 0 and π, so no ring collapses onto a pole.
			double theta = Math.PI * i / (rings + 1);
			for (int j = 0; j < perRing; j++) {
				double phi = 2 * Math.PI * j / perRing;
				samples[k++] = cx + r * Math.sin(theta) * Math.cos(phi);
				samples[k++] = cy + r * Math.sin(theta) * Math.sin(phi);
				samples[k++] = cz + r * Math.cos(theta);
			}
		}
		samples[k++] = cx;
		samples[k++] = cy;
		samples[k++] = cz + r;
		samples[k++] = cx;
		samples[k++] = cy;
		samples[k] = cz - r;
		return samples;
	}

	/** The number of sample rings of a sphere of the radius: one for each {@link Constants#MIN_LENGTH} of half its circumference, 8 to 64. */
	public static int sampleCount(double r) {
		// For example, r 10 with MIN_LENGTH 1 gives π · 10 = 31.4, and the cast rounds this down
		// to 31 rings.
		return (int) Math.max(8, Math.min(64, Math.PI * r / Constants.MIN_LENGTH));
	}

	@Override
	public String toString() {
		return getCount() + " " + getDistance();
	}
}
