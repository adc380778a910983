package unnamed;

import java.util.ArrayList;
import java.util.List;

import geometry.Point33;

/** A closed line of points: the outline of a hole in a polygon. */
public class Contour {
	private final List<Point33> points;

	public Contour(List<Point33> points) {
		// The caller's list is copied, so later changes to it do not reach the contour.
		this.points = new ArrayList<>(points);
	}

	public List<Point33> getPoints() {
		return points;
	}
}
