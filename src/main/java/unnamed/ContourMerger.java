package unnamed;

import geometry.Point32;
import geometry.Vector3;

import java.util.List;

import org.apache.commons.math3.linear.Array2DRowRealMatrix;
import org.apache.commons.math3.linear.SingularValueDecomposition;

/** Merges the centres of a shape's cross-sections into the frame of its axis. */
public class ContourMerger {

	/**
	 * The frame of the line fitted to the points: its origin at their centre, its axis along the line, pointing from
	 * the first point towards the last. Null for fewer than two distinct points.
	 */
	public static Header merge(List<Point32> points) {
		if (points == null || points.size() < 2) {
			return null;
		}
		int n = points.size();
		// Holds one row per point, as x, y and z.
		double[][] d = new double[n][];
		for (int i = 0; i < n; i++) {
			Point32 p = points.get(i);
			d[i] = new double[] { p.x, p.y, p.z };
		}
		double[] m = CurveFitter.centre(d);
		SingularValueDecomposition svd = new SingularValueDecomposition(new Array2DRowRealMatrix(d, false));
		// A zero largest singular value leaves no direction to fit, so no frame is made.
		if (svd.getSingularValues()[0] == 0.0) {
			return null;
		}
		double[] axis = svd.getV().getColumn(0);
		Vector3 dir = new Vector3(axis[0], axis[1], axis[2]);
		Point32 first = points.get(0), last = points.get(n - 1);
		// The sign of a singular vector is arbitrary, so the axis is flipped when it points away
		// from the last point, that is, when its dot product with last minus first is negative.
		if (dir.x * (last.x - first.x) + dir.y * (last.y - first.y) + dir.z * (last.z - first.z) < 0) {
			dir.negate();
		}
		Header frame = new Header();
		frame.setOrigin(new Point32(m[0], m[1], m[2]));
		frame.setNormal(dir, true);
		return frame;
	}
}
