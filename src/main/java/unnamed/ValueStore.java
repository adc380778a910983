package unnamed;

import java.util.HashMap;
import java.util.Map;

/** Values kept under keys, as the bindings of a form read and write them. */
public class ValueStore {

	private final Map<Object, Object> values = new HashMap<>();

	public Object get(Object key) {
		return values.get(key);
	}

	/** Sets the value; false when the key is null. {@code notify} is for stores that tell others. */
	public boolean set(Object key, Object value, boolean notify) {
		// A null key is refused here, although a HashMap would take one.
		if (key == null) {
			return false;
		}
		// A null value is stored and reads back as null, the same as an absent key.
		values.put(key, value);
		return true;
	}
}
