package unnamed;

import java.util.List;

import geometry.ExternalVector;
import geometry.Point33;

/** Checks of the form of an outline. */
public final class ShapeCheck {

	private ShapeCheck() {
	}

	/** Whether the outline has four corners, each a right angle within the tolerance (as a length along the sides). */
	public static boolean isRectangular(List<Point33> points, double tolerance) {
		// Only an outline of exactly four points can pass; null or any other count fails at once.
		if (points == null || points.size() != 4) {
			return false;
		}
		for (int i = 0; i < 4; i++) {
			// Corner i is tested with the directions to its next and previous neighbours; (i + 3)
			// % 4 is i - 1 without going negative.
			ExternalVector a = Distance.direction(points.get(i), points.get((i + 1) % 4));
			ExternalVector b = Distance.direction(points.get(i), points.get((i + 3) % 4));
			// A null direction fails the check; otherwise a dot product near zero means the two
			// sides are at a right angle.
			if (a == null || b == null || Math.abs(a.dot(b)) > tolerance) {
				return false;
			}
		}
		return true;
	}
}
