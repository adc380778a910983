package unnamed;

import org.jogamp.vecmath.Tuple3d;

/** A box along the axes around the parts of a scene element, in the canvas that shows it. */
public class Bounds2 {

	/** The canvas the bounds were taken in, or null. */
	public Canvas view;

	/**
	 * Starts inverted, min above max, so the first added point sets both corners. Until then the
	 * box holds nothing.
	 */
	private final double[] min = { Double.MAX_VALUE, Double.MAX_VALUE, Double.MAX_VALUE };
	private final double[] max = { -Double.MAX_VALUE, -Double.MAX_VALUE, -Double.MAX_VALUE };

	public Bounds2(Canvas view) {
		this.view = view;
	}

	/** Grows the box to hold the point. */
	public void add(Tuple3d p) {
		double[] c = { p.x, p.y, p.z };
		for (int i = 0; i < 3; i++) {
			min[i] = Math.min(min[i], c[i]);
			max[i] = Math.max(max[i], c[i]);
		}
	}

	/** Whether the box holds any point. */
	public boolean isDefined() {
		// One axis suffices, because add always changes all three together.
		return min[0] <= max[0];
	}

	public boolean contains(Tuple3d p) {
		return isDefined() && p.x >= min[0] && p.x <= max[0] && p.y >= min[1] && p.y <= max[1] && p.z >= min[2] && p.z <= max[2];
	}

	@Override
	public String toString() {
		return isDefined() ? "[" + min[0] + ", " + min[1] + ", " + min[2] + "] - [" + max[0] + ", " + max[1] + ", " + max[2] + "]" : "[]";
	}

	/** Whether one of the points lies in the box; on its border too when {@code inclusive}. */
	public boolean containsAny(java.util.List<? extends Tuple3d> points, boolean inclusive) {
		for (Tuple3d p : points) {
			// Null points are skipped. The strict test leaves out points on a face.
			if (p != null && (inclusive ? contains(p) : isDefined() && p.x > min[0] && p.x < max[0] && p.y > min[1] && p.y < max[1]
					&& p.z > min[2] && p.z < max[2])) {
				return true;
			}
		}
		return false;
	}

	/** Whether the segment from {@code a} to {@code b} passes through the box. */
	public boolean crosses(Tuple3d a, Tuple3d b) {
		if (!isDefined()) {
			return false;
		}
		double[] p = { a.x, a.y, a.z };
		double[] d = { b.x - a.x, b.y - a.y, b.z - a.z };
		// Slab test on the segment's parameter t from 0 to 1: each axis narrows the span in which
		// the segment lies inside.
		double enter = 0, leave = 1;
		for (int i = 0; i < 3; i++) {
			// Parallel to this axis, the segment misses unless it lies between the two planes.
			if (d[i] == 0) {
				if (p[i] < min[i] || p[i] > max[i]) {
					return false;
				}
				continue;
			}
			double t0 = (min[i] - p[i]) / d[i], t1 = (max[i] - p[i]) / d[i];
			enter = Math.max(enter, Math.min(t0, t1));
			leave = Math.min(leave, Math.max(t0, t1));
		}
		// A segment that only touches a face or a corner still counts as crossing.
		return enter <= leave;
	}
}
