package unnamed;

/** What came of saving a document: its status, and the progress display that reported it. */
public class DialogResult {

	/**
	 * The status may change after creation; the listener stays fixed.
	 */
	private SaveStatus status;
	private final ProgressListener listener;

	public DialogResult() {
		// Starts at NONE, reported through LoggingProgress.INSTANCE.
		this(SaveStatus.NONE, LoggingProgress.INSTANCE);
	}

	public DialogResult(SaveStatus status, ProgressListener listener) {
		this.status = status;
		this.listener = listener;
	}

	public SaveStatus getStatus() {
		return status;
	}

	public void setStatus(SaveStatus status) {
		this.status = status;
	}

	public ProgressListener getListener() {
		return listener;
	}
}
