package unnamed;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/** Keeps the value of the extra slider of the display preferences, in hundredths, in the settings. */
class ExtraChangeListener implements ChangeListener {

	private final OptionsDialog2 dialog;

	ExtraChangeListener(OptionsDialog2 dialog) {
		this.dialog = dialog;
	}

	@Override
	public void stateChanged(ChangeEvent e) {
		// The slider's whole number becomes hundredths: 150 is stored as 1.5 under property 5.
		dialog.putProperty(5, dialog.extraSlider.getValue() / 100.0);
	}
}
