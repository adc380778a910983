/*
 * Copies the clicked button's selected state into the toolbar settings as the control-point
 * switch, then refreshes every view.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractButton;

/** Turns the control points on and off. */
class ToggleListenerNine implements ActionListener {

	private final MainToolBar toolBar;

	ToggleListenerNine(MainToolBar toolBar, String command) {
		this.toolBar = toolBar;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// The event source must be a button; any other source fails the cast.
		toolBar.settings.setCpEnabled(((AbstractButton) e.getSource()).isSelected());
		toolBar.settings.refreshAll();
	}
}
