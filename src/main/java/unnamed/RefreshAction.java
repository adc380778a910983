/*
 * Menu action that makes the main window's project fire onRefresh to its ClockListeners; the frame
 * passed in is not kept.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JFrame;

/** Refreshes the main window's views: tells the project's listeners. */
public class RefreshAction extends AbstractAction {
	private static final long serialVersionUID = 1L;

	private final MainFrame4 owner;

	public RefreshAction(MainFrame4 owner, String name, JFrame frame) {
		super(name);
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// The project is fetched at each click rather than held, so it is whichever one the window
		// returns then.
		owner.getProject().fire(ClockListener::onRefresh);
	}
}
