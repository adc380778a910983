package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/** Closes the licence or import window the way its close button does. */
public class WindowCloseListener extends WindowAdapter {

	/**
	 * Chosen by the constructor, so each dialog closes through the same code as its own close
	 * button.
	 */
	private final Runnable close;

	public WindowCloseListener(LicenseActivationDialog dialog) {
		this.close = dialog::closeDialog;
	}

	public WindowCloseListener(FileImportDialog dialog) {
		this.close = dialog::cancel;
	}

	@Override
	public void windowClosing(WindowEvent e) {
		close.run();
	}
}
