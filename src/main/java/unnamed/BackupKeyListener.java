package unnamed;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/** Marks the backup folder of the preferences as changed as it is typed, and checks it. */
class BackupKeyListener extends KeyAdapter {

	private final SettingsDialog2 dialog;

	BackupKeyListener(SettingsDialog2 dialog) {
		this.dialog = dialog;
	}

	@Override
	public void keyReleased(KeyEvent e) {
		// Every released key counts as an edit, even one that leaves the text as it was, such as
		// an arrow key.
		dialog.changed = true;
		dialog.secondaryFolderDirty = true;
		dialog.validateInputs();
	}
}
