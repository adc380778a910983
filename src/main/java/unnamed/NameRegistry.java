package unnamed;

import java.util.LinkedHashMap;

/** Values registered under names. */
public class NameRegistry extends LinkedHashMap<String, Object> {
	private static final long serialVersionUID = 1L;

	/** Registers the value under the name. */
	public void register(String name, String value) {
		// A second registration replaces the value but keeps the name's first place in the order.
		put(name, value);
	}

	/** The value registered under the name, else the name itself; "" for none. */
	public String normalize(String name) {
		if (name == null)
			return "";
		// A name registered with a null value counts as unregistered and comes back as itself.
		Object value = get(name);
		return value != null ? value.toString() : name;
	}
}
