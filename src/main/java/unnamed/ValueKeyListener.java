package unnamed;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/** Marks the data folder of the preferences as changed as it is typed, and checks it. */
class ValueKeyListener extends KeyAdapter {

	private final SettingsDialog2 dialog;

	ValueKeyListener(SettingsDialog2 dialog) {
		this.dialog = dialog;
	}

	@Override
	public void keyReleased(KeyEvent e) {
		// Runs on every key release, including keys that change nothing, such as the arrows.
		dialog.changed = true;
		dialog.dataFolderDirty = true;
		dialog.validateInputs();
	}
}
