package unnamed;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/** Shows the number of patch candidates for the strength chosen in a patch dialog. */
class StrengthSliderListener implements ChangeListener {

	private final PatchDialog dialog;

	StrengthSliderListener(PatchDialog dialog) {
		this.dialog = dialog;
	}

	/**
	 * Each strength change recounts the candidates, so the text follows the slider while it moves.
	 */
	@Override
	public void stateChanged(ChangeEvent e) {
		dialog.updateCountText();
	}
}
