package unnamed;

import java.awt.Color;

/** Formats values for reports. */
public interface ValueFormatter {

	/** The colour as {@code r g b}. */
	public static String format(Color color) {
		// Each component is 0 to 255 and alpha is dropped: opaque red gives "255 0 0".
		return color.getRed() + " " + color.getGreen() + " " + color.getBlue();
	}

	/** Whether the number has no fractional part. */
	public static boolean isWholeNumber(Number number) {
		double d = number.doubleValue();
		// Infinity equals its own rint, so it is excluded here; NaN fails the equality test. 3.0
		// is whole and 3.5 is not.
		return !Double.isInfinite(d) && d == Math.rint(d);
	}
}
