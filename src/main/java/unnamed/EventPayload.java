package unnamed;

import java.util.HashMap;
import java.util.Map;

/** The named values of an event sent to {@link PositionListener}s. */
public class EventPayload {

	/**
	 * Setting a name again replaces its value; an unknown name gives null, as a null value does.
	 */
	private final Map<String, Object> properties = new HashMap<>();

	public void setProperty(String name, Object value) {
		properties.put(name, value);
	}

	public Object getProperty(String name) {
		return properties.get(name);
	}
}
