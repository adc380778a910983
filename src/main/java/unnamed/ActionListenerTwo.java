/*
 * Toolbar handler that has the settings add the selection to the editor's list and then updates
 * the toolbar.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Adds the selection to the editor's list. */
class ActionListenerTwo implements ActionListener {

	private final MainToolBar toolBar;

	ActionListenerTwo(MainToolBar toolBar, String command) {
		this.toolBar = toolBar;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		toolBar.settings.addSelectedToEditorList();
		// Runs after the addition so the toolbar's state matches the editor's list.
		toolBar.refreshState();
	}
}
