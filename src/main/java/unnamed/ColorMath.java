package unnamed;

import geometry.ExternalVector;

/** Packing and rounding of the values that colours and normals are made of. */
public final class ColorMath {

	private ColorMath() {
	}

	/** The vector with each coordinate rounded to the given number of decimals. */
	public static ExternalVector quantize(double x, double y, double z, int decimals) {
		// With two decimals the scale is 100: 0.12345 becomes 12, then 0.12. The float cast can
		// add a tiny error.
		double scale = Math.pow(10, decimals);
		return new ExternalVector((float) (Math.round(x * scale) / scale), (float) (Math.round(y * scale) / scale),
				(float) (Math.round(z * scale) / scale));
	}

	/**
	 * The unit normal packed into an int, {@code bits} bits a component: each component from -1..1 is mapped on
	 * 0..2^bits-1, x in the lowest bits.
	 */
	public static int encodeNormal(double x, double y, double z, int bits) {
		int max = (1 << bits) - 1;
		int qx = (int) Math.round((x + 1.0) / 2.0 * max);
		int qy = (int) Math.round((y + 1.0) / 2.0 * max);
		int qz = (int) Math.round((z + 1.0) / 2.0 * max);
		// With bits 10, max is 1023: x = 1 gives 1023, -1 gives 0, 0 gives 512. Components outside
		// -1..1 spill into a neighbour's bits, and three components fit an int only up to 10 bits.
		return qx | qy << bits | qz << 2 * bits;
	}
}
