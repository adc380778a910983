package unnamed;

/** What a background search runs in: the log it writes its steps to, and whether it was cancelled. */
public class TaskContext {

	/** The log of the search's steps. */
	public EventType log = new EventType();

	/**
	 * The base context is never cancelled; only a subclass can say otherwise.
	 */
	public boolean isCancelled() {
		return false;
	}

	/** Whether the search of the context (may be null) was cancelled. */
	public static boolean isCancelled(TaskContext context) {
		// A null context counts as not cancelled.
		return context != null && context.isCancelled();
	}
}
