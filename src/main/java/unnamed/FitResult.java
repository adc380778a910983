package unnamed;

/** The result of a fit: of a sphere (centre x, y, z and radius), or of a plane to samples. */
public class FitResult {

	/**
	 * Null for a plane fit, which uses the fields below instead.
	 */
	private final double[] result;

	public FitResult(double[] result) {
		this.result = result;
	}

	/** Centre x, y, z and radius. */
	public double[] getResult() {
		return result;
	}

	/** Of a plane fit: the root mean square distance of the samples kept from the plane, infinite without a plane. */
	public double error = Double.POSITIVE_INFINITY;
	/** Of a plane fit: the plane of all the samples, and the plane of those within the tolerance of it. */
	public Header sourcePlane;
	public Header targetPlane;

	/**
	 * The least-squares plane of the samples; when {@code refit}, fitted again to the samples that lie within the
	 * tolerance of the first plane. Without three samples, or with those kept all on one line, it has no plane.
	 */
	public static FitResult fit(java.util.List<? extends org.jogamp.vecmath.Tuple3d> samples, double tolerance, boolean refit) {
		// Starts with no planes and an infinite error; each early return leaves the fields after
		// it unset.
		FitResult result = new FitResult(null);
		result.sourcePlane = plane(samples);
		if (result.sourcePlane == null) {
			return result;
		}
		java.util.List<org.jogamp.vecmath.Tuple3d> kept = new java.util.ArrayList<>();
		for (org.jogamp.vecmath.Tuple3d p : samples) {
			// Without refit every sample is kept, so the second plane is fitted to the same points
			// as the first.
			if (!refit || Math.abs(result.sourcePlane.signedDistance(p.x, p.y, p.z)) <= tolerance) {
				kept.add(p);
			}
		}
		result.targetPlane = plane(kept);
		// The refit can keep fewer than three samples, and then only sourcePlane is set.
		if (result.targetPlane == null) {
			return result;
		}
		double sum = 0;
		for (org.jogamp.vecmath.Tuple3d p : kept) {
			double d = result.targetPlane.signedDistance(p.x, p.y, p.z);
			sum += d * d;
		}
		// RMS over the kept samples only: distances 1, -1 and 0 give sqrt(2/3), about 0.816.
		result.error = Math.sqrt(sum / kept.size());
		return result;
	}

	/** The plane through the centroid of the points, its normal the direction they spread least along; null for fewer than three or all on one line. */
	private static Header plane(java.util.List<? extends org.jogamp.vecmath.Tuple3d> points) {
		if (points == null || points.size() < 3) {
			return null;
		}
		double cx = 0, cy = 0, cz = 0;
		for (org.jogamp.vecmath.Tuple3d p : points) {
			cx += p.x;
			cy += p.y;
			cz += p.z;
		}
		int n = points.size();
		cx /= n;
		cy /= n;
		cz /= n;
		// The scatter matrix is not divided by n, which does not change its eigenvectors.
		double[][] c = new double[3][3];
		for (org.jogamp.vecmath.Tuple3d p : points) {
			double[] d = { p.x - cx, p.y - cy, p.z - cz };
			for (int i = 0; i < 3; i++) {
				for (int j = 0; j < 3; j++) {
					c[i][j] += d[i] * d[j];
				}
			}
		}
		org.apache.commons.math3.linear.EigenDecomposition eigen = new org.apache.commons.math3.linear.EigenDecomposition(
				new org.apache.commons.math3.linear.Array2DRowRealMatrix(c));
		double[] values = eigen.getRealEigenvalues();
		int least = 0;
		for (int i = 1; i < 3; i++) {
			if (values[i] < values[least]) {
				least = i;
			}
		}
		// The other two eigenvalues measure the spread within the plane; if one is near zero, the
		// points lie on a line and no normal is fixed, e.g. points along the x axis give (s, 0,
		// 0).
		int middle = (least + 1) % 3, most = (least + 2) % 3;
		// The 1e-12 ratio allows for rounding; the <= also catches a spread of exactly zero.
		if (Math.min(values[middle], values[most]) <= 1e-12 * Math.max(values[middle], values[most])) {
			return null;
		}
		// The eigenvector of the least eigenvalue is the normal; its sign is whatever the
		// decomposition gives.
		double[] normal = eigen.getEigenvector(least).toArray();
		Header plane = new Header();
		plane.setOrigin(new org.jogamp.vecmath.Point3d(cx, cy, cz));
		plane.setNormal(new geometry.Vector3(normal[0], normal[1], normal[2]), true);
		return plane;
	}
}
