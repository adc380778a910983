package unnamed;

/** Global values of the image processing. */
public class Constants {
	/**
	 * Not instantiable; every value is static and shared by the whole program.
	 */
	private Constants() {
	}

	/** Number of worker threads. */
	public static int threadCount = 4;

	/** Scale of the images that are processed. */
	public static float scale = 0.5f;

	/** Brightness threshold of a pixel, from 0 to 1. */
	public static double threshold = 0.5;

	/** Largest number of items. */
	public static int maxItems = 10;

	/** Delay between steps, in seconds. */
	public static float delay = 0.005f;

	/** The loader of the plug-ins. */
	public static PluginLoader getRegistry() {
		// Always the single shared loader.
		return PluginLoader.INSTANCE;
	}

	/** The smallest length of a scene item, in metres. */
	public static final double MIN_LENGTH = 0.001;

	/** The change of a fitted size below which a shape keeps its size, in metres. */
	public static final double SNAP_DISTANCE = 0.005;

	/** How far the shells around a shape reach from its surface when its points are searched, in metres. */
	public static final double OFFSET_DISTANCE = 0.01;

	/** The largest radius a fitted circle may have, in metres. */
	public static final double MAX_RADIUS = 1000.0;

	/** The part of its size a shape is grown by to keep other searches out of it. */
	public static final double MARGIN = 0.1;

	/** Whether the shape searches go from a start to an end point. */
	public static boolean searchFromToEnabled = false;
	/** The angles within which a search from a start to an end point looks, inside and outside, in radians. */
	public static double searchInteriorAngle = Math.PI / 2;
	/**
	 * π/2, that is 90 degrees, the same as the interior angle.
	 */
	public static double searchExteriorAngle = Math.PI / 2;
	/** The angle around a found normal within which other directions of a shape are tried, in radians. */
	public static double spreadAngle = Math.PI / 6;
	/** The fewest bins of a profile along a shape. */
	public static int minBinCount = 3;
	/** The part of a shape's width within which points count as on its surface. */
	public static double filterScale = 0.25;
	/** The largest radius of a cross-section of a shape, in metres. */
	public static double maxRadius = 0.5;
	/** How cross-sections are sampled: 0 by their centre of mass. */
	public static int sliceOption = 0;
	/** How far against a direction a candidate direction may turn before it is left out (a cosine). */
	public static double normalTolerance = 0.1;
	/** The fewest cross-sections of a contour that make a shape. */
	public static int minContourSize = 10;
	/** The fewest points a circle is fitted to. */
	public static int minSamples = 10;
	/** The factor of a shape's width that its search reaches around it. */
	public static double footprintFactor = 1.0;
	/** The distance tolerance of the fits, in metres. */
	public static double tolerance = 0.005;
	/** The growth of a search box from one step to the next. */
	public static double scaleFactor = 1.0;
	/** The number of refinements of a fit. */
	public static int iterations = 10;
	/** The size of the cells of a section image, in metres. */
	public static double resolution = 0.01;
	/** The distance below which section points are merged, in metres. */
	public static double precision = 0.001;

	/** Brings the values of the searches within their ranges once they are changed. */
	public static void apply() {
		// Only these four values are brought into range, so call this after changing them; a
		// tolerance of 0 becomes 0.001.
		tolerance = Math.max(tolerance, MIN_LENGTH);
		// At least one refinement always runs.
		iterations = Math.max(iterations, 1);
		// Clamped to the range 0 to 1, so 1.2 becomes 1.0.
		threshold = Math.min(Math.max(threshold, 0.0), 1.0);
		// A factor below 1 would shrink the search box, so 0.8 becomes 1.0.
		scaleFactor = Math.max(scaleFactor, 1.0);
	}

	/** How far an image sample may lie off the plane fitted to the samples, in metres, and still be kept. */
	public static final double FIT_TOLERANCE = 0.005;
}
