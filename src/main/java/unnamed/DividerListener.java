package unnamed;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/** Lays the scan browser out again when one of its dividers moves. */
class DividerListener implements PropertyChangeListener {

	private final ScanSelectionDialog dialog;

	DividerListener(ScanSelectionDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void propertyChange(PropertyChangeEvent event) {
		// Any property change of the watched component lands here; validate runs first so that
		// repaint draws the new layout.
		dialog.validate();
		dialog.repaint();
	}
}
