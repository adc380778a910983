package unnamed;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/** Filters the import window's table again as the filter text is typed. */
public class DocumentChangeListener implements DocumentListener {

	private final FileImportDialog dialog;

	public DocumentChangeListener(FileImportDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void insertUpdate(DocumentEvent e) {
		// All three events filter again, so typing, deleting and attribute changes each refresh
		// the table.
		dialog.applyFilter();
	}

	@Override
	public void removeUpdate(DocumentEvent e) {
		dialog.applyFilter();
	}

	@Override
	public void changedUpdate(DocumentEvent e) {
		dialog.applyFilter();
	}
}
