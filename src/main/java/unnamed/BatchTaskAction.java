package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** The cancel action of a background task's panel: it stops the task, interrupting it when it may be. */
public class BatchTaskAction implements ActionListener {

	private final BackgroundTask task;
	private final String name;

	public BatchTaskAction(BackgroundTask task, String name) {
		this.task = task;
		this.name = name;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// The interrupting cancel runs only for tasks that report themselves interruptible.
		// onCancel runs after it in every case.
		task.cancel();
		if (task.isInterruptible()) {
			task.cancel(true);
		}
		task.onCancel();
	}

	@Override
	public String toString() {
		return name;
	}
}
