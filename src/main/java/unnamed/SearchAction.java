package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/** Searches the project of the main window: tells the project's listeners. */
public class SearchAction extends AbstractAction {
	private static final long serialVersionUID = 1L;

	private final MainFrame4 owner;

	public SearchAction(MainFrame4 owner, String name) {
		super(name);
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// Only fires onSearch at every listener of the project; the search itself is left to them.
		owner.getProject().fire(ClockListener::onSearch);
	}
}
