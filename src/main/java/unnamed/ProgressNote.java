package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Asks the task to stop when the cancel action of its progress panel is used. */
public class ProgressNote implements ActionListener {

	private final BackgroundTask task;
	private final String note;

	public ProgressNote(BackgroundTask task, String note) {
		this.task = task;
		this.note = note;
	}

	public String getNote() {
		return note;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// Only sets the task's cancel flag; stopping is up to the task. The note plays no part
		// here.
		task.setCancelled(true);
	}
}
