package unnamed;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/** Keeps the lower limit of the display preferences, in metres, in the settings. */
class MinLimitListener implements ChangeListener {

	private final OptionsDialog2 dialog;

	MinLimitListener(OptionsDialog2 dialog) {
		this.dialog = dialog;
	}

	@Override
	public void stateChanged(ChangeEvent e) {
		// Stored on every change of the slider, while dragging too, as a double.
		dialog.putProperty(28, (double) dialog.limitASlider.getValue());
	}
}
