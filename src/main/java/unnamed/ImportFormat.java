package unnamed;

import java.util.Locale;

import org.jogamp.vecmath.Tuple3d;

/** How coordinates are shown: with how many decimals. */
public class ImportFormat {

	private final int decimals;

	public ImportFormat(int decimals) {
		this.decimals = decimals;
	}

	public int getDecimals() {
		return decimals;
	}

	/** The value rounded to the format's decimals. */
	public double round(double value) {
		double scale = Math.pow(10, decimals);
		// Example with 2 decimals: 1.23456 × 100 = 123.456, rounded to 123, gives 1.23.
		return Math.round(value * scale) / scale;
	}

	/** The coordinates as {@code x y z}. */
	public String format(Tuple3d p) {
		String number = "%." + decimals + "f";
		// Locale.US keeps the decimal point a period whatever the default locale.
		return String.format(Locale.US, number + " " + number + " " + number, p.x, p.y, p.z);
	}
}
