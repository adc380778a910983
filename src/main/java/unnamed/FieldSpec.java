package unnamed;

/** How a field of a form is shown. */
public class FieldSpec {

	private static String flag;

	public static String getFlag() {
		return flag;
	}

	/** A field with no label that may be edited. */
	public static final FieldSpec DEFAULT = new FieldSpec(Messages.EMPTY, Messages.EMPTY, EditState.ENABLED,
			javax.swing.JTextField.class);

	private Messages label;
	private Messages tooltip;
	private EditState state;
	private Class<? extends javax.swing.text.JTextComponent> type;
	private int columns;
	private boolean fill;

	public FieldSpec(Messages label, Messages tooltip, EditState state, Class<? extends javax.swing.text.JTextComponent> type) {
		this(label, tooltip, state, type, 0, false);
	}

	/** A field of the type and state, {@code columns} wide (0: its own width), filling its row when {@code fill}. */
	public FieldSpec(Messages label, Messages tooltip, EditState state, Class<? extends javax.swing.text.JTextComponent> type,
			int columns, boolean fill) {
		this.label = label;
		this.tooltip = tooltip;
		this.state = state;
		this.type = type;
		this.columns = columns;
		this.fill = fill;
	}

	public boolean isFill() {
		return fill;
	}

	/** Makes the field, showing the text. */
	public javax.swing.text.JTextComponent create(String text) {
		javax.swing.text.JTextComponent field;
		try {
			// The type needs an accessible constructor without arguments; otherwise a plain
			// JTextField is made.
			field = type.getDeclaredConstructor().newInstance();
		} catch (ReflectiveOperationException e) {
			field = new javax.swing.JTextField();
		}
		// Columns apply only to a JTextField; other kinds keep their own size.
		if (field instanceof javax.swing.JTextField && columns > 0)
			((javax.swing.JTextField) field).setColumns(columns);
		field.setText(text);
		// An empty tooltip becomes null, so none is shown.
		field.setToolTipText(tooltip == null || tooltip.getText().isEmpty() ? null : tooltip.getText());
		// Only ENABLED fields can be edited; HIDDEN ones are also invisible; any other state shows
		// read-only.
		field.setEditable(state == EditState.ENABLED);
		field.setVisible(state != EditState.HIDDEN);
		field.setName(label == null ? null : label.getText());
		return field;
	}
}
