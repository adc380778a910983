package unnamed;

/** The kind of an event. */
public class EventType {

	/** An event that informs. */
	public static final EventType INFO = new EventType();

	private final java.util.List<String> events = new java.util.ArrayList<>();

	/** Records an event: its state and its key. */
	public void add(String state, String key) {
		events.add(state + " " + key);
	}

	/** The recorded events, one a line. */
	public String getSummary() {
		return String.join(System.lineSeparator(), events);
	}

	/** Forgets the recorded events. */
	public void flush() {
		events.clear();
	}

	/** Reports a message about the named subject. */
	public void report(String subject, String message) {
		Log.logger.warn(subject + ": " + message);
	}

	/** The recorded events. */
	public java.util.List<String> getEntries() {
		return events;
	}
}
