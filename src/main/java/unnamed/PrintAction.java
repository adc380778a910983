/*
 * A Swing action that, when performed, has the owner's project send a new event to each registered
 * ClockListener through onPrint.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/** Prints the main window's timeline: tells the project's listeners. */
public class PrintAction extends AbstractAction {
	private static final long serialVersionUID = 1L;

	private final MainFrame4 owner;

	public PrintAction(MainFrame4 owner, String name) {
		super(name);
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		owner.getProject().fire(ClockListener::onPrint);
	}
}
