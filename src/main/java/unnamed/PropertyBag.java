package unnamed;

import java.util.LinkedHashMap;

/** Named values, in the order they were put. */
public class PropertyBag extends LinkedHashMap<String, Object> {
	private static final long serialVersionUID = 1L;

	private static int[] state;

	final transient java.util.Map<String, Object> map = this;

	public PropertyBag() {
	}

	public PropertyBag(PropertyBag that) {
		super(that);
	}

	public static void setState(int[] values) {
		state = values;
	}

	/**
	 * Counts live beside the values. remove, clear, commit, merge and the copy constructor leave
	 * them as they are.
	 */
	private final java.util.Map<String, Integer> counts = new java.util.HashMap<>();

	/** Puts a value with its count. */
	public void put(String name, Object value, Integer count) {
		put(name, value);
		counts.put(name, count);
	}

	public Object getValue(String name) {
		return get(name);
	}

	public boolean has(String name) {
		return containsKey(name);
	}

	/** Puts the values of a text of key=value lines. */
	public void putValue(String text) {
		java.util.Properties values = new java.util.Properties();
		try {
			// Properties.load takes key=value and key:value lines, skips # and ! comment lines,
			// and reads escapes.
			values.load(new java.io.StringReader(text));
		} catch (java.io.IOException e) {
			throw new IllegalArgumentException(e);
		}
		// stringPropertyNames has no set order, so keys from one text may be put in any order.
		for (String name : values.stringPropertyNames()) {
			put(name, values.getProperty(name));
		}
	}

	public void load(String text) {
		putValue(text);
	}

	public void setText(String text) {
		putValue(text);
	}

	public boolean contains(String name) {
		return containsKey(name);
	}

	public int getCount(String name) {
		Integer count = counts.get(name);
		// A name without a count gives 0, the same as a stored 0.
		return count == null ? 0 : count;
	}

	public void setCount(String name, Integer count) {
		counts.put(name, count);
	}

	public String keyAt(int index) {
		// Copies every key on each call, so looping over all indexes costs n squared. Throws for
		// an index outside 0 to size - 1.
		return new java.util.ArrayList<>(keySet()).get(index);
	}

	private final java.util.Map<Object, Object> seconds = new java.util.HashMap<>();

	/** Puts a value under a number. */
	@SuppressWarnings({"unchecked", "rawtypes"})
	public Object put(Integer key, Object value) {
		// The raw cast lets an Integer key into a map declared with String keys, so keySet users
		// must not assume every key is a String.
		return ((java.util.Map) this).put(key, value);
	}

	/** Puts two values under one key: the first is the one {@link #get} gives. */
	@SuppressWarnings({"unchecked", "rawtypes"})
	public void putPair(Object key, Object first, Object second) {
		((java.util.Map) this).put(key, first);
		// remove, clear and commit leave these second values alone, so one can outlive its key.
		seconds.put(key, second);
	}

	/** The second value put under the key with {@link #putPair}. */
	public Object getSecond(Object key) {
		return seconds.get(key);
	}

	public String getString(Object key, String defaultValue) {
		Object value = get(key);
		return value == null ? defaultValue : value.toString();
	}

	public boolean getBoolean(Object key, boolean defaultValue) {
		Object value = get(key);
		// A Boolean is used as it is. Any other value goes through Boolean.parseBoolean, so only
		// "true", in any case, gives true.
		return value instanceof Boolean ? (Boolean) value : value == null ? defaultValue : Boolean.parseBoolean(value.toString());
	}

	public double getDouble(Object key, double defaultValue) {
		Object value = get(key);
		// Text that is not a number throws NumberFormatException rather than giving the default.
		return value instanceof Number ? ((Number) value).doubleValue() : value == null ? defaultValue : Double.parseDouble(value.toString());
	}

	/** The value under the key as the given type, or the default when there is none of that type. */
	public <T> T getAs(Object key, Class<T> type, T defaultValue) {
		Object value = get(key);
		return type.isInstance(value) ? type.cast(value) : defaultValue;
	}

	public int getInt(Object key, int defaultValue) {
		Object value = get(key);
		// Text is not parsed here, unlike getDouble, so "5" gives the default. Fractions are cut
		// off: 2.9 gives 2.
		return value instanceof Number ? ((Number) value).intValue() : defaultValue;
	}

	/** The values put under numbers that are numbers too. */
	public java.util.List<java.util.Map.Entry<Integer, Integer>> entries() {
		java.util.List<java.util.Map.Entry<Integer, Integer>> counts = new java.util.ArrayList<>();
		for (java.util.Map.Entry<?, Object> entry : entrySet()) {
			Object key = entry.getKey();
			if (key instanceof Integer && entry.getValue() instanceof Integer) {
				// Map.entry rejects null, but both parts have passed instanceof, so neither is
				// null.
				counts.add(java.util.Map.entry((Integer) key, (Integer) entry.getValue()));
			}
		}
		return counts;
	}

	public void addKey(String key) {
		// The key is present with a null value: has gives true while getValue gives null.
		put(key, null);
	}

	public void putEntry(String key, Object value) {
		put(key, value);
	}

	/** Puts every value of the other bag. */
	public void merge(PropertyBag that) {
		if (that != null) {
			// The other bag's counts and second values are not taken over.
			putAll(that);
		}
	}

	public Object[] toArray() {
		return values().toArray();
	}

	/** The value under the key when it is of the type, else null. */
	public <T> T get(Object key, Class<T> type) {
		Object value = get(key);
		return type.isInstance(value) ? type.cast(value) : null;
	}

	public boolean hasProperty(String name) {
		return containsKey(name);
	}

	public Object getProperty(String name) {
		return get(name);
	}

	/** The value of the key as the type, or null when it has none of that type. */
	public <T> T getAs(Object key, Class<T> type) {
		return getAs(key, type, null);
	}

	/** Keeps the changes noted in the bag: they can no longer be undone, so the bag forgets them. */
	public void commit() {
		// Only the values go; counts and second values stay.
		clear();
	}

	public float getFloat(Object key, float defaultValue) {
		Object value = get(key);
		// As with getInt, text is not parsed and gives the default.
		return value instanceof Number ? ((Number) value).floatValue() : defaultValue;
	}
}
