package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractButton;

/** Locks the view to the selection's own frame, or frees it. */
class ToggleListenerTen implements ActionListener {

	private final MainToolBar toolBar;

	ToggleListenerTen(MainToolBar toolBar, String command) {
		this.toolBar = toolBar;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// The source must be a button; its state after the click becomes the setting, then every
		// view refreshes.
		toolBar.settings.setLocked(((AbstractButton) e.getSource()).isSelected());
		toolBar.settings.refreshAll();
	}
}
