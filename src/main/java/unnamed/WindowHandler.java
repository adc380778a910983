package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/** Asks whether to keep the changes when the preferences window is closed. */
class WindowHandler extends WindowAdapter {

	private final SettingsDialog2 dialog;

	WindowHandler(SettingsDialog2 dialog) {
		this.dialog = dialog;
	}

	@Override
	public void windowClosing(WindowEvent e) {
		// Only asks here; whether the window actually closes is left to the dialog.
		dialog.onCloseRequested();
	}
}
