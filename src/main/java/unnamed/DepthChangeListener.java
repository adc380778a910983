package unnamed;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/** Applies the depth slider of the display preferences, in centimetres, to the views. */
class DepthChangeListener implements ChangeListener {

	private final OptionsDialog2 dialog;

	DepthChangeListener(OptionsDialog2 dialog) {
		this.dialog = dialog;
	}

	@Override
	public void stateChanged(ChangeEvent e) {
		javax.swing.JSlider slider = (javax.swing.JSlider) e.getSource();
		// Divides by 100, so a slider value of 250 gives 2.5. The second argument is true only
		// once dragging has stopped.
		dialog.applyDepth(slider.getValue() / 100.0, !slider.getValueIsAdjusting());
		dialog.syncFromContext();
	}
}
