package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JFrame;

/** Saves the project of the main window: tells the project's listeners. */
public class SaveAction extends AbstractAction {
	private static final long serialVersionUID = 1L;

	private final MainFrame4 owner;

	public SaveAction(MainFrame4 owner, String name, JFrame frame) {
		super(name);
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// Saving is done by the project's listeners; this action only calls onSave on each of
		// them.
		owner.getProject().fire(ClockListener::onSave);
	}
}
