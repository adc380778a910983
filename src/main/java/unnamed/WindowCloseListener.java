package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/** Closes the licence window the way its close button does. */
public class WindowCloseListener extends WindowAdapter {

	private final LicenseActivationDialog dialog;

	public WindowCloseListener(LicenseActivationDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void windowClosing(WindowEvent e) {
		dialog.closeDialog();
	}
}
