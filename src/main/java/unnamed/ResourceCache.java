package unnamed;

/** The cache of loaded resources; none unless one is set. */
public class ResourceCache {

	/**
	 * Never set in this class, so getCache gives null until it is.
	 */
	private static Object cache;

	public static Object getCache() {
		return cache;
	}
}
