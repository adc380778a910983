package unnamed;

/** The kind of value a binding holds, which tells the control that edits it. */
public enum BindingMode {
	STRING, LENGTH, ANGLE, POSITION3, MOUSE_BUTTON, HYPERPATH, BUTTON, INTEGER, SCALE, ENUMERATION, BOOLEAN;

	/** Whether the value is of the kind this mode binds (null never is). */
	public boolean accepts(Object value) {
		switch (this) {
		case LENGTH:
		case ANGLE:
		case SCALE:
			// Any Number counts, so a length may come as an Integer or a Double alike.
			return value instanceof Number;
		case INTEGER:
		case MOUSE_BUTTON:
			// Only an Integer counts. A Long or a Short is refused.
			return value instanceof Integer;
		case BOOLEAN:
			return value instanceof Boolean;
		case ENUMERATION:
			// Enumerations may come as constants or as their names.
			return value instanceof Enum || value instanceof String;
		case POSITION3:
			return value instanceof geometry.Locatable || value instanceof org.jogamp.vecmath.Tuple3d
					|| value instanceof org.jogamp.vecmath.Tuple3f;
		case HYPERPATH:
			return value instanceof String || value instanceof java.nio.file.Path;
		case BUTTON:
			// A button takes any value but null.
			return value != null;
		default:
			// Only STRING reaches here. It takes text or table rows.
			return value instanceof String || value instanceof TableRows;
		}
	}

	/** A button that runs the handler on the action's value, labelled by the value. */
	public static PanelElement create(Messages title, ActionId action, CommandKind command, Context2 context,
			java.awt.event.ActionListener handler) {
		// A null value labels the button with empty text.
		Object value = context.getValue(action);
		ButtonFactory factory = new ButtonFactory(new Messages(value == null ? "" : value.toString()), title, null, null, 0,
				context.getState(action, null), true, javax.swing.JButton.class, null, null, handler);
		return new PanelControl(title, command, context, factory, null);
	}

	/** The parts of a panel that show and edit the values of the keys in the context, one part a key. */
	public static PanelElement[] createElements(BindingKey[] keys, Context2 context) {
		PanelElement[] elements = new PanelElement[keys.length];
		for (int i = 0; i < keys.length; i++) {
			BindingKey key = keys[i];
			// Each element builds its control only when its component is asked for. Each element
			// captures its own key and the shared context.
			elements[i] = new PanelElement(null) {
				@Override
				public javax.swing.JComponent createComponent() {
					return createControl(key, context);
				}

				@Override
				public void appendTo(java.util.List<String> lines, int depth) {
					// One tab for each level of depth, then the key.
					lines.add("\t".repeat(depth) + key);
				}
			};
		}
		return elements;
	}

	/** A row with the key's name and the control that edits its value: edits go to {@link Context2#onUpdate}. */
	private static javax.swing.JComponent createControl(BindingKey key, Context2 context) {
		// Keys that are not settings show as an enabled text field with empty text.
		Setting<?, ?> setting = key instanceof Setting ? (Setting<?, ?>) key : null;
		SettingType type = setting == null ? SettingType.STRING_LOG : setting.getType();
		Object value = setting == null ? null : setting.getValue(context);
		EditState state = setting == null ? EditState.ENABLED : setting.getState(context);
		javax.swing.JComponent control;
		if (type == SettingType.BUTTON) {
			javax.swing.AbstractButton button = value instanceof ButtonFactory ? ((ButtonFactory<?>) value).build() : new javax.swing.JButton(key.toString());
			// Pressing the button sends the key with a null value.
			button.addActionListener(e -> context.onUpdate(key, null, false));
			control = button;
		} else if (type == SettingType.BOOLEAN) {
			javax.swing.JCheckBox box = new javax.swing.JCheckBox(key.toString(), Boolean.TRUE.equals(value));
			box.addActionListener(e -> context.onUpdate(key, box.isSelected(), false));
			control = box;
		} else if (setting != null && type == SettingType.STRING_LOG) {
			javax.swing.JTextArea area = new javax.swing.JTextArea(value == null ? "" : value.toString());
			// The area's editability follows the state. Its text is not passed to onUpdate.
			area.setEditable(state == EditState.ENABLED);
			control = area;
		} else {
			javax.swing.JTextField field = new javax.swing.JTextField(value == null ? "" : value.toString());
			// Sent only on Enter, parsed by the setting's type. Typing alone sends nothing.
			field.addActionListener(e -> context.onUpdate(key, type.parse(field.getText()), false));
			control = field;
		}
		control.setEnabled(state != EditState.DISABLED);
		control.setVisible(state != EditState.HIDDEN);
		// Buttons and check boxes carry their own label, so they get no row.
		if (type == SettingType.BUTTON || type == SettingType.BOOLEAN)
			return control;
		javax.swing.JPanel row = new javax.swing.JPanel(new java.awt.BorderLayout(4, 0));
		row.add(new javax.swing.JLabel(key.toString()), java.awt.BorderLayout.WEST);
		row.add(control, java.awt.BorderLayout.CENTER);
		return row;
	}
}
