package unnamed;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/** Saves the display preferences in the active view when the offset slider moves. */
class OffsetChangeListener implements ChangeListener {

	private final OptionsDialog2 dialog;

	OffsetChangeListener(OptionsDialog2 dialog) {
		this.dialog = dialog;
	}

	@Override
	public void stateChanged(ChangeEvent e) {
		// A slider fires on every step while it is dragged, so this runs many times in one move.
		dialog.syncFromContext();
	}
}
