package unnamed;

import geometry.ExternalVector;

/** Rounding of the values that colours and normals are made of. */
public final class ColorMath {

	private ColorMath() {
	}

	/** The vector with each coordinate rounded to the given number of decimals. */
	public static ExternalVector quantize(double x, double y, double z, int decimals) {
		double scale = Math.pow(10, decimals);
		return new ExternalVector((float) (Math.round(x * scale) / scale), (float) (Math.round(y * scale) / scale),
				(float) (Math.round(z * scale) / scale));
	}
}
