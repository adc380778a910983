/*
 * Runs the dialog's licence deactivation off the event thread, then in done resets the shared
 * activated flag and the dialog's status, button and view.
 */
package unnamed;

import javax.swing.SwingWorker;

/** Gives up the licence of the licence window in the background. */
public class DeactivateWorker extends SwingWorker<Void, Void> {

	private final LicenseActivationDialog dialog;

	public DeactivateWorker(LicenseActivationDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	protected Void doInBackground() {
		dialog.licenseManager.deactivate();
		return null;
	}

	@Override
	protected void done() {
		LicenseActivationDialog.activated = false;
		dialog.statusLabel.setText(" ");
		// Registering stays disabled while the licence manager reports an update in progress.
		dialog.registerButton.setEnabled(!dialog.licenseManager.isUpdating());
		dialog.refreshView();
	}
}
