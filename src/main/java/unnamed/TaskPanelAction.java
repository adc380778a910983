package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/** The action of a progress panel that cancels the task it shows. */
public class TaskPanelAction extends AbstractAction {

	private final BackgroundTask task;

	public TaskPanelAction(Object source, String name, BackgroundTask task) {
		super(name);
		this.task = task;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// Without a task the action does nothing.
		if (task != null) {
			task.cancel();
		}
	}
}
