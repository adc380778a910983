/*
 * Builds a text field for a path value, made by the field spec and filled with the current value
 * text. The text is written back to the context when the field loses focus. With a button factory,
 * the field sits in a panel beside a button whose selection is written under the command key.
 */
package unnamed;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.text.JTextComponent;

import net.miginfocom.swing.MigLayout;

/** A text field of a property pane that sets the value at its path, with the buttons beside it. */
public class PanelTextField extends PanelEntry {

	private final FieldSpec field;
	private final ButtonFactory buttons;
	private final BindingKey command;

	public PanelTextField(Messages title, PathKind path, BindingKey command, Context2 context, LayoutSpec layout,
			FieldSpec field, ButtonFactory buttons) {
		super(title, path, context, layout);
		this.field = field;
		this.buttons = buttons;
		this.command = command;
	}

	public PanelTextField(Messages title, PathKind path, Context2 context, FieldSpec field, LayoutSpec layout) {
		this(title, path, null, context, layout, field, null);
	}

	@Override
	protected JComponent createControl() {
		JTextComponent text = field.create(getValueText());
		text.addFocusListener(new java.awt.event.FocusAdapter() {
			@Override
			public void focusLost(java.awt.event.FocusEvent e) {
				// Writes only when the field is editable and its text differs from the context's
				// current value text, so leaving the field unchanged stores nothing.
				if (text.isEditable() && !text.getText().equals(getValueText()))
					context.setValue(key, text.getText());
			}
		});
		if (buttons == null)
			return text;
		JPanel panel = new JPanel(new MigLayout());
		// With "growx, pushx", a fill field takes the panel's spare width and pushes the button to
		// the right.
		panel.add(text, field.isFill() ? "growx, pushx" : "");
		AbstractButton button = buttons.create();
		button.addActionListener(e -> context.setValue(command, button.isSelected()));
		panel.add(button);
		return panel;
	}
}
