package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/** Reads the import file of the settings again whenever the import window comes to the front. */
public class WindowActivationListener extends WindowAdapter {

	private final FileImportDialog dialog;

	public WindowActivationListener(FileImportDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void windowActivated(WindowEvent e) {
		// Loads before filtering, so the filter works on what was just read; every activation
		// reads the file again.
		dialog.checkFileAndLoad();
		dialog.applyFilter();
	}
}
