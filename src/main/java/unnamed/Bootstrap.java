package unnamed;

import java.util.ArrayList;
import java.util.List;

import geometry.Point33;
import geometry.Vector3;

/** Helpers for the outlines of polygons. */
public final class Bootstrap {

	private Bootstrap() {
	}

	/** The points in the other direction, starting at the point of index {@code start}. */
	public static <T> List<T> reverse(List<T> points, int start) {
		// An empty list gives an empty list, whatever the start.
		List<T> reversed = new ArrayList<>(points.size());
		int n = points.size();
		for (int i = 0; i < n; i++) {
			// Wraps into 0..n-1 even when start - i is negative. For example, n = 4 and start = 1
			// give indexes 1, 0, 3, 2.
			reversed.add(points.get(((start - i) % n + n) % n));
		}
		return reversed;
	}

	/**
	 * The normal of the outline, as long as the area it encloses (its side follows the turn of the points); null for
	 * fewer than three points or an outline enclosing nothing.
	 */
	public static Vector3 normalOf(List<Point33> points) {
		if (points == null || points.size() < 3) {
			return null;
		}
		Vector3 normal = new Vector3();
		int n = points.size();
		for (int i = 0; i < n; i++) {
			Point33 a = points.get(i), b = points.get((i + 1) % n);
			// Newell's method: each edge adds its share, and halving makes the length equal to the
			// area. For example, the unit square (0,0), (1,0), (1,1), (0,1) gives (0, 0, 1).
			normal.x += (a.y - b.y) * (a.z + b.z);
			normal.y += (a.z - b.z) * (a.x + b.x);
			normal.z += (a.x - b.x) * (a.y + b.y);
		}
		normal.scale(0.5);
		return normal.lengthSquared() == 0 ? null : normal;
	}
}
