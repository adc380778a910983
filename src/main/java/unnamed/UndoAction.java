package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JFrame;

/** Undoes the last change of the main window's project: tells the project's listeners. */
public class UndoAction extends AbstractAction {
	private static final long serialVersionUID = 1L;

	private final MainFrame4 owner;

	public UndoAction(MainFrame4 owner, String name, JFrame frame) {
		super(name);
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		owner.getProject().fire(ClockListener::onUndo);
	}
}
