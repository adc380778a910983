package unnamed;

import java.util.List;

import geometry.Point32;
import geometry.Point33;

/** Finds the edge of an outline nearest a point. */
public final class EdgeSearch {

	private EdgeSearch() {
	}

	/** The edge of the points nearest {@code p}, the last one back to the first when {@code closed}; null for no edge. */
	public static NearestEdge findNearest(Point32 p, List<Point33> points, boolean closed) {
		if (p == null || points == null || points.size() < 2) {
			return null;
		}
		int n = points.size();
		NearestEdge nearest = null;
		// An open outline has n-1 edges; closed adds the edge from the last point back to the
		// first.
		for (int i = 0; i < (closed ? n : n - 1); i++) {
			Point33 a = points.get(i), b = points.get((i + 1) % n);
			double dx = b.x - a.x, dy = b.y - a.y, dz = b.z - a.z;
			double length = Distance.dot(dx, dy, dz, dx, dy, dz);
			// The projection of p on the edge, as a fraction of it; a zero-length edge uses its
			// first point.
			double t = length == 0 ? 0 : Distance.dot(p.x - a.x, p.y - a.y, p.z - a.z, dx, dy, dz) / length;
			// Clamped so the nearest point stays on the segment, e.g. t = 1.5 becomes b.
			t = Math.max(0, Math.min(1, t));
			double ex = a.x + t * dx - p.x, ey = a.y + t * dy - p.y, ez = a.z + t * dz - p.z;
			double d = Math.sqrt(Distance.dot(ex, ey, ez, ex, ey, ez));
			// Strict less keeps the first edge on ties.
			if (nearest == null || d < nearest.getDistance()) {
				nearest = new NearestEdge(i, new Point33[] { a, b }, d);
			}
		}
		return nearest;
	}
}
