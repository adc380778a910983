package unnamed;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/** Enables the OK button of the key entry once a key is typed. */
public class TextChangeListener implements DocumentListener {

	private final KeyEntryDialog dialog;

	public TextChangeListener(KeyEntryDialog dialog) {
		this.dialog = dialog;
	}

	private void update() {
		// Trimmed, so blanks alone leave OK disabled. This runs on every insert, removal and
		// attribute change.
		dialog.okButton.setEnabled(!dialog.entryField.getText().trim().isEmpty());
	}

	@Override
	public void insertUpdate(DocumentEvent e) {
		update();
	}

	@Override
	public void removeUpdate(DocumentEvent e) {
		update();
	}

	@Override
	public void changedUpdate(DocumentEvent e) {
		update();
	}
}
