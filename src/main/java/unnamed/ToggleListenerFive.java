package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractButton;

/** Turns fitting the view to the selection on and off. */
class ToggleListenerFive implements ActionListener {

	private final MainToolBar toolBar;

	ToggleListenerFive(MainToolBar toolBar, String command) {
		this.toolBar = toolBar;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// Takes the button's new state; refreshAll makes the views follow it.
		toolBar.settings.setAutoFit(((AbstractButton) e.getSource()).isSelected());
		toolBar.settings.refreshAll();
	}
}
