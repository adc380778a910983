package unnamed;

/** Checks of shapes against what they should be. */
public final class ShapeChecks {

	private ShapeChecks() {
	}

	/** Whether the sides measured fit the size within the tolerance, the quad either way round. */
	public static boolean fits(double width, double height, double side1, double side2, double tolerance) {
		// Either pairing passes, so width 2 and height 3 fit sides (2, 3) and also sides (3, 2).
		return (Math.abs(width - side1) <= tolerance && Math.abs(height - side2) <= tolerance)
				|| (Math.abs(width - side2) <= tolerance && Math.abs(height - side1) <= tolerance);
	}
}
