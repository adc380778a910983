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

	/** Records a line of the category's log; {@code newLine} ends the line. */
	public void append(String category, String text, boolean newLine) {
		events.add(category + " " + text + (newLine ? "" : " "));
		Log.logger.debug(category + " " + text);
	}
}
