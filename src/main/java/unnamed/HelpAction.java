/*
 * Pops up a message dialog over the main window, holding the text its buildTabSummary returns,
 * each time the action fires.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;

/** Shows the help of the main window's open tab. */
public class HelpAction extends AbstractAction {
	private static final long serialVersionUID = 1L;

	private final MainFrame4 owner;

	public HelpAction(MainFrame4 owner, String name) {
		super(name);
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// The owner serves as the dialog's parent, so the box is placed over the main window.
		JOptionPane.showMessageDialog(owner, owner.buildTabSummary());
	}
}
