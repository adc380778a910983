package unnamed;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

/** Shows the selected scan anew when the scan browser is shown. */
class ComponentEventHandler extends ComponentAdapter {

	private final ScanSelectionDialog dialog;

	ComponentEventHandler(ScanSelectionDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void componentShown(ComponentEvent e) {
		// This runs each time the dialog becomes visible, not only the first time.
		dialog.refresh();
	}
}
