package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JFrame;

/** Undoes the last change: of the main window's project (its listeners are told), or of the survey window's record. */
public class UndoAction extends AbstractAction {
	private static final long serialVersionUID = 1L;

	private final Runnable undo;

	public UndoAction(MainFrame4 owner, String name, JFrame frame) {
		super(name);
		// The project is looked up at each click; its listeners do the undoing.
		this.undo = () -> owner.getProject().fire(ClockListener::onUndo);
	}

	public UndoAction(MainWindow3 window, String name) {
		super(name);
		// The current project is looked up at each click, not at construction.
		this.undo = () -> AppContext4.getProject().getRecord().undo();
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		undo.run();
	}
}
