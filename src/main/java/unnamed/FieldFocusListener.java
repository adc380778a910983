package unnamed;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.JTextField;

/** Selects the whole text of a field of a document's form when it gets the focus. */
public class FieldFocusListener extends FocusAdapter {

	private final JTextField field;
	private final Document2 document;

	public FieldFocusListener(JTextField field, Document2 document) {
		this.field = field;
		this.document = document;
	}

	@Override
	public void focusGained(FocusEvent e) {
		// With all the text selected, the first key typed replaces the old value.
		field.selectAll();
	}
}
