package unnamed;

import java.util.Collection;
import java.util.List;

import geometry.Angles2;
import geometry.Matrix42;
import geometry.Point32;
import geometry.Point33;

import javafx.util.Pair;

/** Picks handles of scene items, and the points and edges of a shape, with the pointer, by their distance on the screen. */
public final class PickPairs {

	private PickPairs() {
	}

	/**
	 * The point nearest the pixel (x, y) on the screen, and its distance in pixels; null when none is within
	 * {@code maxDistance}. The indices in {@code excluded} (may be null) are not picked.
	 */
	public static Pair<Integer, Double> pickNearest(int x, int y, List<Point32> points, Collection<Integer> excluded, Canvas canvas, double maxDistance) {
		if (points == null || canvas == null) {
			return null;
		}
		Pair<Integer, Double> nearest = null;
		for (int i = 0; i < points.size(); i++) {
			// Null points have no screen position and are skipped; exclusion goes by index, not by
			// point.
			if (points.get(i) == null || (excluded != null && excluded.contains(i))) {
				continue;
			}
			Angles2 p = canvas.toScreen(points.get(i));
			double d = Math.hypot(p.x - x, p.y - y);
			// A point exactly at maxDistance still counts; on equal distances the earlier index is
			// kept, since only a strictly smaller one replaces it.
			if (d <= maxDistance && (nearest == null || d < nearest.getValue())) {
				nearest = new Pair<>(i, d);
			}
		}
		return nearest;
	}

	/**
	 * The index of the point nearest the pixel (x, y), -1 when none is within {@code maxDistance}; when {@code closed}
	 * a last point that repeats the first is not picked on its own.
	 */
	public static int nearestVertex(int x, int y, List<Point32> points, Collection<Integer> excluded, boolean closed, Canvas canvas, double maxDistance) {
		if (points == null) {
			return -1;
		}
		List<Point32> picked = points;
		// A closed outline whose last point repeats the first would offer two picks at one spot;
		// the sublist drops the copy and keeps the other indices unchanged.
		if (closed && points.size() > 1 && points.get(0).equals(points.get(points.size() - 1))) {
			picked = points.subList(0, points.size() - 1);
		}
		Pair<Integer, Double> nearest = pickNearest(x, y, picked, excluded, canvas, maxDistance);
		return nearest != null ? nearest.getKey() : -1;
	}

	/** The index of the edge (from point i to the next, the last back to the first) nearest the pixel, -1 for none within {@code maxDistance}. */
	public static int nearestEdge(int x, int y, List<Point32> points, Collection<Integer> excluded, Canvas canvas, double maxDistance) {
		if (points == null || canvas == null || points.size() < 2) {
			return -1;
		}
		int index = -1;
		// Starting at maxDistance leaves farther edges unpicked; with <= a later edge at an equal
		// distance wins over an earlier one.
		double best = maxDistance;
		for (int i = 0; i < points.size(); i++) {
			if (excluded != null && excluded.contains(i)) {
				continue;
			}
			// The modulo wraps the last edge back to point 0, so n points give n edges.
			double d = segmentDistance(new Angles2(x, y), canvas.toScreen(points.get(i)), canvas.toScreen(points.get((i + 1) % points.size())));
			if (d <= best) {
				best = d;
				index = i;
			}
		}
		return index;
	}

	/** The distance in pixels from the pixel to the segment, taken into the render frame by the transform (may be null). */
	public static double screenDistance(Angles2 pixel, Point33[] segment, Matrix42 toRender, Canvas canvas) {
		// Only the first two entries of the segment are read.
		Point32 a = new Point32(segment[0]);
		Point32 b = new Point32(segment[1]);
		if (toRender != null) {
			toRender.transform(a);
			toRender.transform(b);
		}
		return segmentDistance(pixel, canvas.toScreen(a), canvas.toScreen(b));
	}

	/**
	 * Projects p onto line ab and clamps t to [0, 1] so the nearest point stays on the segment; a
	 * zero-length segment measures to its start. Example: a (0,0), b (10,0), p (15,3) gives t 1.5,
	 * clamped to 1, distance hypot(-5, -3) ≈ 5.83.
	 */
	private static double segmentDistance(Angles2 p, Angles2 a, Angles2 b) {
		double dx = b.x - a.x, dy = b.y - a.y;
		double length = dx * dx + dy * dy;
		double t = length == 0 ? 0 : Math.max(0, Math.min(1, ((p.x - a.x) * dx + (p.y - a.y) * dy) / length));
		return Math.hypot(a.x + t * dx - p.x, a.y + t * dy - p.y);
	}

	/**
	 * The index of the point that the view shows nearest to the pixel, with its distance in pixels; null when none is
	 * within {@code tolerance} pixels. The points of {@code skip} are not picked.
	 */
	public static Pair<Integer, Double> pick(int x, int y, List<Point33> points, List<Point33> skip, Canvas canvas, double tolerance) {
		// Here points and canvas must not be null, and skip matches points by equals rather than
		// by index.
		Pair<Integer, Double> best = null;
		for (int i = 0; i < points.size(); i++) {
			Point33 p = points.get(i);
			if (p == null || skip != null && skip.contains(p)) {
				continue;
			}
			Angles2 s = canvas.toAngles(new geometry.Point32(p));
			double d = Math.hypot(s.x - x, s.y - y);
			if (d <= tolerance && (best == null || d < best.getValue())) {
				best = new Pair<>(i, d);
			}
		}
		return best;
	}

	/** The distance in pixels from the pixel (x, y) to the scene point (px, py, pz); infinite when it is more than {@code tolerance}. */
	public static double screenDistance(int x, int y, double px, double py, double pz, Canvas canvas, double tolerance) {
		Angles2 at = canvas.toScreen(new Point32(px, py, pz));
		double d = Math.hypot(at.x - x, at.y - y);
		// Points beyond the tolerance give infinity, so they lose any minimum taken over these
		// distances.
		return d <= tolerance ? d : Double.POSITIVE_INFINITY;
	}
}
