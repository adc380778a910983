package unnamed;

import javax.swing.InputVerifier;
import javax.swing.JComponent;
import javax.swing.JFormattedTextField;

/** Checks a field of the scan import dialog as it loses the focus: a coordinate must be a number; then the dialog checks its inputs. */
final class PathVerifier extends InputVerifier {

	private final ScanImportDialog dialog;

	PathVerifier(ScanImportDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public boolean verify(JComponent input) {
		// Only formatted fields must hold a number; other fields always pass. A false result keeps
		// the focus in the field and skips the dialog's check.
		if (input instanceof JFormattedTextField && !RangeParser.isNumber(((JFormattedTextField) input).getText())) {
			return false;
		}
		dialog.validateInputs();
		return true;
	}
}
