package unnamed;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

/** Shows the render options in their dialog when it is shown. */
public class ResizeListener extends ComponentAdapter {

	private final SettingsDialog3 dialog;

	public ResizeListener(SettingsDialog3 dialog) {
		this.dialog = dialog;
	}

	@Override
	public void componentShown(ComponentEvent e) {
		// Runs on every show, so the dialog reflects the settings current at that moment.
		dialog.loadSettings();
	}
}
