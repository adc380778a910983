package unnamed;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/** Marks the chosen tab of the preferences by its icon. */
class TabChangeListener implements ChangeListener {

	private final SettingsDialog2 dialog;

	TabChangeListener(SettingsDialog2 dialog) {
		this.dialog = dialog;
	}

	@Override
	public void stateChanged(ChangeEvent e) {
		// Every tab switch has the dialog update all the tab icons.
		dialog.updateTabIcons();
	}
}
