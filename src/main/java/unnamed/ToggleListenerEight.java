/*
 * Copies the clicked button's selected state into the toolbar settings as the show-labels switch,
 * then refreshes every view.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractButton;

/** Shows or hides the labels. */
class ToggleListenerEight implements ActionListener {

	private final MainToolBar toolBar;

	ToggleListenerEight(MainToolBar toolBar, String command) {
		this.toolBar = toolBar;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// The event source must be a button; any other source fails the cast.
		toolBar.settings.setShowLabels(((AbstractButton) e.getSource()).isSelected());
		toolBar.settings.refreshAll();
	}
}
