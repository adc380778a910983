package unnamed;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/** Saves the display preferences in the active view when the count slider moves. */
class CountChangeListener implements ChangeListener {

	private final OptionsDialog2 dialog;

	CountChangeListener(OptionsDialog2 dialog) {
		this.dialog = dialog;
	}

	@Override
	public void stateChanged(ChangeEvent e) {
		// Runs on every change event, not only once the value settles.
		dialog.syncFromContext();
	}
}
