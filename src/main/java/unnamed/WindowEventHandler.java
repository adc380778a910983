package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/** Asks whether to drop the changes when the scan browser is closed. */
class WindowEventHandler extends WindowAdapter {

	private final ScanSelectionDialog dialog;

	WindowEventHandler(ScanSelectionDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void windowClosing(WindowEvent e) {
		dialog.onClose();
	}
}
