package unnamed;

import geometry.ExternalVector;
import geometry.Point33;

/** Distances, vectors between points and angle units. */
public class Distance {

	/** The vector from {@code a} to {@code b}. */
	public static ExternalVector between(Point33 a, Point33 b) {
		ExternalVector v = new ExternalVector(b);
		v.sub(a);
		return v;
	}

	public static double toRadians(double degrees) {
		return Math.toRadians(degrees);
	}

	public static double toDegrees(double radians) {
		return Math.toDegrees(radians);
	}

	/** The scene length (metres) in the unit coordinates are shown in, metres. */
	public static double convert(double value) {
		return value;
	}

	/** The distance between the points. */
	public static double between(geometry.Point2 a, geometry.Point2 b) {
		return a.distance(b);
	}
}
