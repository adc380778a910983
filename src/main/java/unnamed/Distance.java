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

	/** The point that scaling is done about: the origin. */
	public static geometry.Vector3 getPivot() {
		return new geometry.Vector3();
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

	/** The world's up direction: +Z. */
	public static ExternalVector getUpVector() {
		return new ExternalVector(0f, 0f, 1f);
	}
}
