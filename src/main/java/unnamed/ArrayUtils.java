package unnamed;

/** Shared array state of the program. */
public class ArrayUtils {

	/**
	 * Static state, shared by the whole program and set only through its setter.
	 */
	private static ArrayUtils[] guardArray;

	public static ArrayUtils[] getGuardArray() {
		return guardArray;
	}

	public static void setGuardArray(ArrayUtils[] array) {
		guardArray = array;
	}

	private static ArrayUtils defaultValue;

	public static ArrayUtils getDefault() {
		return defaultValue;
	}

	/**
	 * Gives the same field as getDefault() and getConfig().
	 */
	public static ArrayUtils current() {
		return defaultValue;
	}

	private static ArrayUtils[] cache;

	public static ArrayUtils[] getCache() {
		return cache;
	}

	public static void setCache(ArrayUtils[] arrays) {
		cache = arrays;
	}

	private static ArrayUtils[] state;

	public static ArrayUtils[] getState() {
		return state;
	}

	/** Leaves the arrays as they are. */
	public static void process(ArrayUtils[] arrays) {
	}

	/** Leaves the arrays as they are. */
	public static void reset(ArrayUtils[] arrays) {
	}

	/** Leaves the arrays as they are. */
	public static void initialize(ArrayUtils[] arrays) {
	}

	/** Leaves the arrays as they are. */
	public static void init(ArrayUtils[] arrays) {
	}

	/** Leaves the arrays as they are. */
	public static void setInstances(ArrayUtils[] arrays) {
	}

	/**
	 * One instance, created when the class loads.
	 */
	private static ArrayUtils instance = new ArrayUtils();

	public static ArrayUtils getInstance() {
		return instance;
	}

	/**
	 * Plain HashMaps per instance, shared through getInstance(), with no locking.
	 */
	private final java.util.Map<String, Object> attributes = new java.util.HashMap<>();
	private final java.util.Map<String, DesktopOpener> holders = new java.util.HashMap<>();
	private boolean readOnly;

	public Object getAttribute(String key) {
		return attributes.get(key);
	}

	/** Sets an attribute; a read-only context takes it only when forced. */
	public void setAttribute(String key, Object value, boolean force) {
		if (!readOnly || force) {
			attributes.put(key, value);
		}
	}

	public boolean isReadOnly() {
		return readOnly;
	}

	/** Marks an attribute as held by a holder, or not. */
	public void markHolder(String key, boolean held) {
		// Only clearing has an effect; held set to true leaves the holders as they are.
		if (!held) {
			holders.remove(key);
		}
	}

	public void putHolder(String key, DesktopOpener holder, boolean force) {
		// Same rule as setAttribute: a read-only context takes the holder only when forced.
		if (!readOnly || force) {
			holders.put(key, holder);
		}
	}

	private static ArrayUtils[] arrays;

	public static void setArrays(ArrayUtils[] values) {
		arrays = values;
	}

	public static ArrayUtils getConfig() {
		return defaultValue;
	}
}
