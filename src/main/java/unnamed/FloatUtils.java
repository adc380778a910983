package unnamed;

/** Small float helpers. */
public class FloatUtils {

	/** {@code value} kept between {@code min} and {@code max}. */
	public static float clamp(float value, float min, float max) {
		// With min above max, min wins: clamp(5, 3, 1) gives 3; NaN stays NaN.
		return Math.max(min, Math.min(max, value));
	}
}
