package unnamed;

/**
 * The spacings of the shape searches, all derived from the footprint width of the shape searched; a width of 0 or
 * less (not known) takes {@link #DEFAULT_WIDTH}.
 */
public class Spacing {

	/** The width of a shape whose width is not known, in metres. */
	public static final double DEFAULT_WIDTH = 0.1;

	/**
	 * Any width not above zero, NaN included, takes the default.
	 */
	private static double width(double w) {
		return w > 0.0 ? w : DEFAULT_WIDTH;
	}

	/** The size of the bins of a profile along a shape. */
	public static double measureWidth(double w) {
		return width(w) / 4.0;
	}

	/** The step between the contours traced along a shape. */
	public static double contourSpacing(double w) {
		return measureWidth(w);
	}

	/** The shortest stretch along a shape that a profile covers. */
	public static double minimumDistance(double w) {
		return 2.0 * width(w);
	}

	/** The size across a shape of the box its points are taken from. */
	public static double sliceWidth(double w) {
		// Also twice the width, the same as minimumDistance and searchRadius.
		return 2.0 * width(w);
	}

	/** The depth of one cross-section of a shape. */
	public static double sliceDepth(double w) {
		return width(w) / 2.0;
	}

	/** The depths of the cross-sections tried when the width is not known. */
	public static double[] defaultSliceDepths() {
		// With the default width of 0.1 the depths are 0.025, 0.05 and 0.1.
		return new double[] { sliceDepth(DEFAULT_WIDTH) / 2.0, sliceDepth(DEFAULT_WIDTH), 2.0 * sliceDepth(DEFAULT_WIDTH) };
	}

	/** The spacing of the points taken from a shape. */
	public static double sampleDistance(double w) {
		return width(w) / 8.0;
	}

	/** The length along a shape of the box its points are taken from when it is grown. */
	public static double sampleSplitDistance(double w) {
		return 4.0 * width(w);
	}

	/** The length along a shape of the box its points are taken from when it is found; longer when it is measured. */
	public static double boxDepth(double w, boolean measure) {
		return (measure ? 10.0 : 4.0) * width(w);
	}

	/** The fewest surface points in a window of profile bins along a shape that still belong to it. */
	public static double windowThreshold(double w, double bin) {
		// Example: width 0.1 gives a sample distance of 0.0125; with bin 0.025 the value is
		// π·0.1·0.025 / 0.0125² / 4 ≈ 12.6. The floor of 1 keeps small bins from asking for less
		// than one point.
		return Math.max(1.0, Math.PI * width(w) * bin / (sampleDistance(w) * sampleDistance(w)) / 4.0);
	}

	/** The most points inside a shape in a window of profile bins before the shape counts as closed there. */
	public static double innerThreshold(double w, double bin) {
		return windowThreshold(w, bin);
	}

	/** The widths the points around a pick are filtered with to find its normals. */
	public static double[] filterWidths(double w) {
		return new double[] { width(w) / 2.0, width(w), 2.0 * width(w) };
	}

	/** How far around a pick its points are taken. */
	public static double searchRadius(double w) {
		return 2.0 * width(w);
	}
}
