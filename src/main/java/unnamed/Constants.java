package unnamed;

/** Global values of the image processing. */
public class Constants {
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
}
