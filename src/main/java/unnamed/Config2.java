package unnamed;

/** Cached settings of the running program. */
public class Config2 {
	private static Config2[] cache;

	public static void setCache(Config2[] values) {
		cache = values;
	}

	/**
	 * Made once when the class loads; getCurrent always returns this same instance.
	 */
	private static final Config2 current = new Config2();

	/** The settings of the running program. */
	public static Config2 getCurrent() {
		return current;
	}
}
