package unnamed;

import geometry.Angles2;
import geometry.Coordinate;
import geometry.Position;

import java.util.ArrayList;
import java.util.List;

/** The outline of points in the plane of a frame: its extreme points and its centre. */
public class Outline {

	private final List<Angles2> points = new ArrayList<>();

	public Outline(List<Position> points) {
		for (Position p : points) {
			// Every point has to be an Angles2; any other Position throws ClassCastException here.
			this.points.add((Angles2) p);
		}
	}

	/** The highest point. */
	public Angles2 top() {
		return pick((a, b) -> a.y > b.y);
	}

	public Angles2 bottom() {
		return pick((a, b) -> a.y < b.y);
	}

	public Angles2 left() {
		return pick((a, b) -> a.x < b.x);
	}

	public Angles2 right() {
		return pick((a, b) -> a.x > b.x);
	}

	private Angles2 pick(java.util.function.BiPredicate<Angles2, Angles2> better) {
		// There must be at least one point, or get(0) throws. Because the comparison is strict,
		// the first of two equal points is kept.
		Angles2 best = points.get(0);
		for (Angles2 p : points) {
			if (better.test(p, best)) {
				best = p;
			}
		}
		return best;
	}

	/** The centre of the points. */
	public Coordinate center() {
		double x = 0, y = 0;
		for (Angles2 p : points) {
			x += p.x;
			y += p.y;
		}
		// This is the mean of the points, not the middle of their bounds. With no points the
		// result is NaN.
		return new Coordinate(x / points.size(), y / points.size());
	}
}
