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

	/** The loader of the plug-ins. */
	public static PluginLoader getRegistry() {
		return PluginLoader.INSTANCE;
	}
}
