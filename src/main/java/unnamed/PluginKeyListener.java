package unnamed;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/** Marks the preferences as changed as the plug-in folder is typed, and checks them. */
class PluginKeyListener extends KeyAdapter {

	private final SettingsDialog2 dialog;

	PluginKeyListener(SettingsDialog2 dialog) {
		this.dialog = dialog;
	}

	@Override
	public void keyReleased(KeyEvent e) {
		// Every key release counts as a change, including keys that leave the text as it is.
		dialog.changed = true;
		dialog.validateInputs();
	}
}
