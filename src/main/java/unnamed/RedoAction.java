package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/** Redoes the last undone change: of the main window's project (its listeners are told), or of the survey window's record. */
public class RedoAction extends AbstractAction {
	private static final long serialVersionUID = 1L;

	private final Runnable redo;

	public RedoAction(MainFrame4 owner, String name) {
		super(name);
		// The project's listeners do the redo; this action only tells them.
		this.redo = () -> owner.getProject().fire(ClockListener::onRedo);
	}

	public RedoAction(MainWindow3 window, String name) {
		super(name);
		// The project is looked up on each press, so a project opened later is covered.
		this.redo = () -> AppContext4.getProject().getRecord().redo();
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		redo.run();
	}
}
