package unnamed;

/** A message of a job, with its severity. */
public class Message3 {

	private final Severity2 severity;
	private final String text;

	/**
	 * Both fields are set once here and never change.
	 */
	public Message3(Severity2 severity, String text) {
		this.severity = severity;
		this.text = text;
	}

	public Severity2 getSeverity() {
		return severity;
	}

	public String getText() {
		return text;
	}
}
