package unnamed;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

/** Clears the filter bar's placeholder text while its field has the focus, and puts it back when left empty. */
class InputFocusListener extends FocusAdapter {

	private final FilterPanel2 panel;

	InputFocusListener(FilterPanel2 panel) {
		this.panel = panel;
	}

	@Override
	public void focusGained(FocusEvent e) {
		// Only the exact placeholder is cleared, so typed text equal to it is cleared too.
		if (panel.inputField.getText().equals(panel.placeholderText))
			panel.inputField.setText("");
	}

	@Override
	public void focusLost(FocusEvent e) {
		// Whitespace-only text also counts as empty.
		if (panel.inputField.getText().isBlank())
			panel.inputField.setText(panel.placeholderText);
	}
}
