package unnamed;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/** Saves the display preferences in the active view when the second check box changes. */
class CheckListenerB implements ChangeListener {

	private final OptionsDialog2 dialog;

	CheckListenerB(OptionsDialog2 dialog) {
		this.dialog = dialog;
	}

	@Override
	public void stateChanged(ChangeEvent e) {
		// This runs on every change of the box's model, including press and rollover, not only on
		// selection.
		dialog.syncFromContext();
	}
}
