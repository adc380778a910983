package unnamed;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/** Applies the height slider of the display preferences, in metres, to the views. */
class HeightChangeListener implements ChangeListener {

	private final OptionsDialog2 dialog;

	HeightChangeListener(OptionsDialog2 dialog) {
		this.dialog = dialog;
	}

	@Override
	public void stateChanged(ChangeEvent e) {
		javax.swing.JSlider slider = (javax.swing.JSlider) e.getSource();
		// The second argument is true only once the user lets go of the slider, not while
		// dragging.
		dialog.applyHeight(slider.getValue(), !slider.getValueIsAdjusting());
		// Runs after every change, including each step of a drag.
		dialog.syncFromContext();
	}
}
