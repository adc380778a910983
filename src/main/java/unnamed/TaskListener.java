package unnamed;

/** Receives the updates of the scheduled jobs. */
public interface TaskListener {

	void handleUpdate(Job2 job);
}
