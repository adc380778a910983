/*
 * Toolbar handler that has the settings rebuild the selection and then brings the toolbar's state
 * up to date.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Rebuilds the selection when it changed. */
class ActionListenerThree implements ActionListener {

	private final MainToolBar toolBar;

	ActionListenerThree(MainToolBar toolBar, String command) {
		this.toolBar = toolBar;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		toolBar.settings.refreshSelected();
		// Runs after the rebuild so the toolbar reflects the rebuilt selection.
		toolBar.refreshState();
	}
}
