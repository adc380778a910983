/*
 * Toolbar handler that has the settings take the selection out of the editor and then updates the
 * toolbar.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Takes the selection out of the editor. */
class ActionListenerFour implements ActionListener {

	private final MainToolBar toolBar;

	ActionListenerFour(MainToolBar toolBar, String command) {
		this.toolBar = toolBar;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		toolBar.settings.removeSelectedFromEditor();
		// Runs after the removal so the toolbar's state matches the editor's new contents.
		toolBar.refreshState();
	}
}
