package unnamed;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/** Keeps the upper limit of the display preferences, in metres, in the settings. */
class MaxLimitListener implements ChangeListener {

	private final OptionsDialog2 dialog;

	MaxLimitListener(OptionsDialog2 dialog) {
		this.dialog = dialog;
	}

	@Override
	public void stateChanged(ChangeEvent e) {
		// Fires on every change, also while the slider is still being dragged; the int position is
		// stored as a double.
		dialog.putProperty(118, (double) dialog.limitBSlider.getValue());
	}
}
