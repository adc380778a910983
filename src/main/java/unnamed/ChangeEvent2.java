package unnamed;

import java.util.HashMap;
import java.util.Map;

/** A change sent to the {@link ClockListener}s: its source and named values. */
public class ChangeEvent2 {

	private final Object source;
	private final Map<String, Object> properties = new HashMap<>();
	/** The current item's settings, or null. */
	public Config config;

	public ChangeEvent2(Object source) {
		this.source = source;
	}

	public Object getSource() {
		return source;
	}

	/**
	 * This returns null for a name never put.
	 */
	public Object getProperty(String name) {
		return properties.get(name);
	}

	/** Sets a named value; returns this event. */
	public ChangeEvent2 put(String name, Object value) {
		// This returns the event so puts can be chained. A second put under the same name replaces
		// the value.
		properties.put(name, value);
		return this;
	}
}
