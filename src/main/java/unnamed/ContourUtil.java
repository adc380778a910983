package unnamed;

import geometry.Point32;
import geometry.Vector3;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import javafx.util.Pair;

/** Traces the contours of sections: the runs of their points, each ordered along its length. */
public class ContourUtil {

	/**
	 * The contours of the sections (each a list of points): the groups of points that touch one another (closer than
	 * one and a half times their usual spacing), ordered along their longest spread, each point with the group's
	 * thickness across that spread. Groups shorter than {@code minLength} are left out, and groups that close into a
	 * loop unless {@code closedLoops}. The last two values are not used.
	 */
	public static List<List<ContourPoint>> traceContours(List<?> sections, double minLength, boolean closedLoops, boolean merge, boolean sort) {
		List<List<ContourPoint>> contours = new ArrayList<>();
		for (Object section : sections) {
			// Every section must be a list of Point32. Any other element type fails with
			// ClassCastException when it is read.
			@SuppressWarnings("unchecked")
			List<Point32> points = (List<Point32>) section;
			// Points up to 1.5 times the median nearest-neighbour spacing are joined. For example,
			// a spacing of 2 links points up to 3 apart. A section of fewer than two points gets a
			// link of 0, which joins only points that coincide.
			double link = 1.5 * spacing(points);
			// A point is marked when it is first queued, not when it is taken, so each point joins
			// exactly one group.
			boolean[] seen = new boolean[points.size()];
			for (int start = 0; start < points.size(); start++) {
				if (seen[start]) {
					continue;
				}
				List<Point32> group = new ArrayList<>();
				List<Integer> open = new ArrayList<>(List.of(start));
				seen[start] = true;
				// This is a depth-first fill. Each point taken is compared with every point, so a
				// section costs O(n²).
				while (!open.isEmpty()) {
					Point32 p = points.get(open.remove(open.size() - 1));
					group.add(p);
					for (int k = 0; k < points.size(); k++) {
						if (!seen[k] && p.distance(points.get(k)) <= link) {
							seen[k] = true;
							open.add(k);
						}
					}
				}
				List<ContourPoint> contour = order(group, link, closedLoops);
				// minLength is measured straight between the first and last point along the
				// spread, not along the path.
				if (contour != null && contour.get(0).position().distance(contour.get(contour.size() - 1).position()) >= minLength) {
					contours.add(contour);
				}
			}
		}
		return contours;
	}

	private static List<ContourPoint> order(List<Point32> group, double link, boolean closedLoops) {
		// A group that yields no line is dropped.
		Header line = ContourMerger.merge(group);
		if (line == null) {
			return null;
		}
		Point32 c = line.getOrigin();
		Vector3 d = line.axis();
		double thickness = 0;
		for (Point32 p : group) {
			thickness = Math.max(thickness, Distance.lineDistance(c.x, c.y, c.z, p.x, p.y, p.z, d.x, d.y, d.z));
		}
		List<Point32> sorted = new ArrayList<>(group);
		sorted.sort(Comparator.comparingDouble(line::axialDistance));
		double length = line.axialDistance(sorted.get(sorted.size() - 1)) - line.axialDistance(sorted.get(0));
		// A group counts as a loop when its width (twice its thickness) exceeds a third of its
		// length. For example, length 30 and thickness 6 give 12 > 10, so it is a loop.
		boolean loop = 2 * thickness > length / 3;
		if (loop && !closedLoops) {
			return null;
		}
		List<ContourPoint> contour = new ArrayList<>();
		for (Point32 p : sorted) {
			// The width is the full thickness plus one spacing (link / 1.5). For example,
			// thickness 1 and spacing 2 give 4.
			contour.add(new ContourPoint(p, 2 * thickness + link / 1.5));
		}
		return contour;
	}

	/** The median distance of the points from their nearest neighbours. */
	private static double spacing(List<Point32> points) {
		if (points.size() < 2) {
			return 0;
		}
		double[] nearest = new double[points.size()];
		for (int i = 0; i < points.size(); i++) {
			nearest[i] = Double.MAX_VALUE;
			for (int k = 0; k < points.size(); k++) {
				if (k != i) {
					nearest[i] = Math.min(nearest[i], points.get(i).distance(points.get(k)));
				}
			}
		}
		Arrays.sort(nearest);
		// With an even count this takes the upper of the two middle values, e.g. index 2 of 4.
		return nearest[nearest.length / 2];
	}

	/** The first and the last point of the contour, with the distance between them; null for fewer than two points. */
	public static Pair<Point32[], Double> findEndpoints(List<?> vertices) {
		if (vertices == null || vertices.size() < 2) {
			return null;
		}
		Point32 a = ((ContourPoint) vertices.get(0)).position();
		Point32 b = ((ContourPoint) vertices.get(vertices.size() - 1)).position();
		return new Pair<>(new Point32[] { a, b }, a.distance(b));
	}
}
