package unnamed;

import javax.swing.SwingUtilities;

/** Gives the preferences window the program's look again after a program-wide change. */
class ThemeListener implements Runnable {

	private final SettingsDialog2 dialog;

	ThemeListener(SettingsDialog2 dialog) {
		this.dialog = dialog;
	}

	@Override
	public void run() {
		// Applies the current look again to the dialog and all its children. Swing wants this on
		// the event thread.
		SwingUtilities.updateComponentTreeUI(dialog);
	}
}
