/*
 * Toolbar handler that has the settings put the selection into the editor and then updates the
 * toolbar.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Opens the selection in the editor. */
class ActionListenerOne implements ActionListener {

	private final MainToolBar toolBar;

	ActionListenerOne(MainToolBar toolBar, String command) {
		this.toolBar = toolBar;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		toolBar.settings.addSelectedToEditor();
		// Runs after the settings call so the toolbar's state matches the editor's new contents.
		toolBar.refreshState();
	}
}
