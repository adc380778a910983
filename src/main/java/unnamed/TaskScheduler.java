package unnamed;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Passes the updates of jobs to the registered listeners. */
public class TaskScheduler {

	private static final List<TaskListener> listeners = new CopyOnWriteArrayList<>();

	public static void addListener(TaskListener listener) {
		listeners.add(listener);
	}

	public static void removeListener(TaskListener listener) {
		listeners.remove(listener);
	}

	/** Hands the update to every listener. */
	public static void dispatchEvent(Job2 job) {
		for (TaskListener listener : listeners) {
			listener.handleUpdate(job);
		}
	}
}
