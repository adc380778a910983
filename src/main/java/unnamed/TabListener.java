package unnamed;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/** Keeps the help of the main window's toggle button to the open tab. */
public class TabListener implements ChangeListener {

	private final MainFrame4 owner;

	public TabListener(MainFrame4 owner) {
		this.owner = owner;
	}

	@Override
	public void stateChanged(ChangeEvent e) {
		// The button may not exist yet; tab changes before then change no help.
		if (owner.toggleButton != null)
			owner.toggleButton.setToolTipText(owner.buildTabSummary());
	}
}
