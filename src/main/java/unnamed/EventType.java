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

	/** The tag of the lines an export logs: the label of information. */
	public static final String SHORT_TAG = Severity2.INFO.getLabel();
}
