/*
 * Toolbar handler that calls the settings' delete confirmation and then brings the toolbar's state
 * up to date.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Deletes the selection once the user confirms. */
class ActionListenerFive implements ActionListener {

	private final MainToolBar toolBar;

	ActionListenerFive(MainToolBar toolBar, String command) {
		this.toolBar = toolBar;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		toolBar.settings.confirmDelete();
		// Runs after the settings call so the toolbar reflects what that call changed.
		toolBar.refreshState();
	}
}
