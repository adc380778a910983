package unnamed;

import geometry.Angles2;
import geometry.Point33;

import java.util.List;

import javafx.util.Pair;

/** Picks handles of scene items in a view. */
public class PickPairs {

	/**
	 * The index of the point that the view shows nearest to the pixel, with its distance in pixels; null when none is
	 * within {@code tolerance} pixels. The points of {@code skip} are not picked.
	 */
	public static Pair<Integer, Double> pick(int x, int y, List<Point33> points, List<Point33> skip, Canvas canvas, double tolerance) {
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
}
