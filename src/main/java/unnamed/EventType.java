package unnamed;

/** The kind of an event. */
public class EventType {

	/** An event that informs. */
	public static final EventType INFO = new EventType();
	/** A mouse button pressed over a bar item. */
	public static final EventType EVT_TYPE_MOUSE_PRESSED = new EventType(1);
	/** A mouse button released over a bar item. */
	public static final EventType EVT_TYPE_MOUSE_RELEASED = new EventType(2);

	private final int mask;

	public EventType() {
		this(0);
	}

	private EventType(int mask) {
		this.mask = mask;
	}

	/** The bit of the event kind. */
	public int getMask() {
		return mask;
	}

	/** The bits of this event kind and the other. */
	public int combine(EventType other) {
		return mask | other.mask;
	}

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

	/** The tag of the lines an export logs: the label of information. */
	public static final String SHORT_TAG = Severity2.INFO.getLabel();
}
