/*
 * Clears the timeline's selected entry and its selection, then repaints the window.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/** Clears the selection of the main window's timeline. */
public class ClearAction extends AbstractAction {
	private static final long serialVersionUID = 1L;

	private final MainFrame4 owner;

	public ClearAction(MainFrame4 owner, String name) {
		super(name);
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// The project's selected entry and the panel's selection set are both cleared, and the
		// repaint then redraws the window in its cleared state.
		owner.getProject().setSelectedEntry(null);
		owner.getMainPanel().getSelection().clear();
		owner.repaint();
	}
}
