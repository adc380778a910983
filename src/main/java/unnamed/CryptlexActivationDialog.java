package unnamed;

import javax.swing.JDialog;

/** The manual activation request for a licence of the Cryptlex service. */
public class CryptlexActivationDialog extends ReportDialog {

	private static final long serialVersionUID = 1L;

	public CryptlexActivationDialog(JDialog parent, boolean activate, String product, String hardwareId, AppSettings settings) {
		// The dialog is built entirely by ReportDialog from these values as given.
		super(parent, activate, product, hardwareId, settings);
	}
}
