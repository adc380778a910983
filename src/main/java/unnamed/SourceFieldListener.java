package unnamed;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/** Checks the inputs of the scan import dialog when its source path changes. */
final class SourceFieldListener implements DocumentListener {

	private final ScanImportDialog dialog;

	SourceFieldListener(ScanImportDialog dialog) {
		this.dialog = dialog;
	}

	/**
	 * All three kinds of document change run the same check, so typing, deleting and attribute
	 * changes each revalidate the dialog.
	 */
	@Override
	public void insertUpdate(DocumentEvent e) {
		dialog.validateInputs();
	}

	@Override
	public void removeUpdate(DocumentEvent e) {
		dialog.validateInputs();
	}

	@Override
	public void changedUpdate(DocumentEvent e) {
		dialog.validateInputs();
	}
}
