package unnamed;

/** Receives the updates of the scheduled jobs. */
public interface TaskListener {

	/**
	 * Job updates come from the scheduler. Task progress goes to onTaskUpdate, which does nothing
	 * unless overridden.
	 */
	void handleUpdate(Job2 job);

	/** Told how a running task goes. */
	default void onTaskUpdate(ProgressEvent event) {
	}
}
