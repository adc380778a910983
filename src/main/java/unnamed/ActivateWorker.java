/*
 * Activates the licence on a background thread, then on the event thread stores the result in the
 * dialog's static flag and refreshes the dialog.
 */
package unnamed;

import javax.swing.SwingWorker;

/** Activates the licence of the licence window in the background. */
public class ActivateWorker extends SwingWorker<Boolean, Void> {

	private final LicenseActivationDialog dialog;

	public ActivateWorker(LicenseActivationDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	protected Boolean doInBackground() {
		dialog.licenseManager.activate();
		return dialog.licenseManager.isLicensed();
	}

	@Override
	protected void done() {
		// The flag is read from the manager again rather than from get().
		LicenseActivationDialog.activated = dialog.licenseManager.isLicensed();
		dialog.statusLabel.setText(" ");
		// The button stays disabled while the manager reports an update.
		dialog.registerButton.setEnabled(!dialog.licenseManager.isUpdating());
		dialog.refreshView();
	}
}
