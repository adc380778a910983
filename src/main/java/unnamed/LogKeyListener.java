package unnamed;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/** Marks the log folder of the preferences as changed as it is typed, and checks it. */
class LogKeyListener extends KeyAdapter {

	private final SettingsDialog2 dialog;

	LogKeyListener(SettingsDialog2 dialog) {
		this.dialog = dialog;
	}

	@Override
	public void keyReleased(KeyEvent e) {
		// Set on every key release, even one that leaves the text as it was, before the check
		// runs.
		dialog.changed = true;
		dialog.keyFolderDirty = true;
		dialog.validateInputs();
	}
}
