package unnamed;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/** Keeps the value of the tail slider of the display preferences, in hundredths, in the settings. */
class TailChangeListener implements ChangeListener {

	private final OptionsDialog2 dialog;

	TailChangeListener(OptionsDialog2 dialog) {
		this.dialog = dialog;
	}

	@Override
	public void stateChanged(ChangeEvent e) {
		// The integer slider is divided by 100, e.g. 250 becomes 2.5, and stored under property 49
		// on every change, including while dragging.
		dialog.putProperty(49, dialog.tailSlider.getValue() / 100.0);
	}
}
