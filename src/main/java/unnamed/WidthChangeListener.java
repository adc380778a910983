package unnamed;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/** Applies the width slider of the display preferences, in centimetres, to the views. */
class WidthChangeListener implements ChangeListener {

	private final OptionsDialog2 dialog;

	WidthChangeListener(OptionsDialog2 dialog) {
		this.dialog = dialog;
	}

	@Override
	public void stateChanged(ChangeEvent e) {
		javax.swing.JSlider slider = (javax.swing.JSlider) e.getSource();
		// Slider steps are centimetres, so 150 gives 1.5. The second argument is true only once a
		// drag has ended.
		dialog.applyWidth(slider.getValue() / 100.0, !slider.getValueIsAdjusting());
		// Runs after every change, including those during a drag.
		dialog.syncFromContext();
	}
}
