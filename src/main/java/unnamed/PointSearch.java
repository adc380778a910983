package unnamed;

import geometry.Point32;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/** Finds the points around a pick. */
public class PointSearch {

	/**
	 * The points within the radius of the pivot, nearest first, at most {@code maxCount}; when fewer than
	 * {@link Constants#minBinCount} are there the radius is doubled, at most {@code maxSteps} times. Null when none is found.
	 */
	public static List<Point32> search(Point32 pivot, AppContext6 project, int maxSteps, double radius, List<Sample> samples, int maxCount) {
		List<Sample> sorted = new ArrayList<>(samples);
		// Nearest first, so the scan below can stop at the first sample beyond the radius.
		sorted.sort(Comparator.comparingDouble(s -> distance(s, pivot)));
		double r = radius;
		List<Point32> found = new ArrayList<>();
		// E.g. radius 0.5 with maxSteps 2 tries 0.5, 1 and 2.
		for (int step = 0; step <= maxSteps && found.size() < Constants.minBinCount; step++, r *= 2) {
			found.clear();
			for (Sample s : sorted) {
				// maxCount caps the result even when more points lie inside.
				if (distance(s, pivot) > r || found.size() >= maxCount) {
					break;
				}
				found.add(s.getPoint());
			}
			// Every sample is taken, so a larger radius cannot find more.
			if (found.size() == sorted.size()) {
				break;
			}
		}
		return found.isEmpty() ? null : found;
	}

	private static double distance(Sample s, Point32 p) {
		return Math.sqrt((s.x - p.x) * (s.x - p.x) + (s.y - p.y) * (s.y - p.y) + (s.z - p.z) * (s.z - p.z));
	}
}
