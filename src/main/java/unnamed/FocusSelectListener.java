package unnamed;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

/** Selects the key field's text when it gets the focus. */
public class FocusSelectListener extends FocusAdapter {

	private final KeyEntryDialog dialog;

	public FocusSelectListener(KeyEntryDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void focusGained(FocusEvent e) {
		// With all the text selected, the next key typed replaces the whole entry.
		dialog.entryField.selectAll();
	}
}
