package unnamed;

/** The standard directions a view looks at its target from: the unit vector from the target to the camera. */
public enum ViewDirection {
	/**
	 * Every direction is a unit vector; each 45° one has squared length 0.5 + 0.5 = 1.
	 */
	FRONT(0, -1, 0), RIGHT(1, 0, 0), BACK(0, 1, 0), LEFT(-1, 0, 0), UP(0, 0, 1), DOWN(0, 0, -1),
	LEFT_45(-Math.sqrt(0.5), -Math.sqrt(0.5), 0), RIGHT_45(Math.sqrt(0.5), -Math.sqrt(0.5), 0);

	final double x, y, z;

	ViewDirection(double x, double y, double z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}
}
