package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/** Redoes the last undone change of the main window's project: tells the project's listeners. */
public class RedoAction extends AbstractAction {
	private static final long serialVersionUID = 1L;

	private final MainFrame4 owner;

	public RedoAction(MainFrame4 owner, String name) {
		super(name);
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		owner.getProject().fire(ClockListener::onRedo);
	}
}
