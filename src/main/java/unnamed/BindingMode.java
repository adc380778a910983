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
			return value instanceof Number;
		case INTEGER:
		case MOUSE_BUTTON:
			return value instanceof Integer;
		case BOOLEAN:
			return value instanceof Boolean;
		case ENUMERATION:
			return value instanceof Enum || value instanceof String;
		case POSITION3:
			return value instanceof geometry.Locatable || value instanceof org.jogamp.vecmath.Tuple3d
					|| value instanceof org.jogamp.vecmath.Tuple3f;
		case HYPERPATH:
			return value instanceof String || value instanceof java.nio.file.Path;
		case BUTTON:
			return value != null;
		default:
			return value instanceof String || value instanceof TableRows;
		}
	}

	/** A button that runs the handler on the action's value, labelled by the value. */
	public static PanelElement create(Messages title, ActionId action, CommandKind command, Context2 context,
			java.awt.event.ActionListener handler) {
		Object value = context.getValue(action);
		ButtonFactory factory = new ButtonFactory(new Messages(value == null ? "" : value.toString()), title, null, null, 0,
				context.getState(action, null), true, javax.swing.JButton.class, null, null, handler);
		return new PanelControl(title, command, context, factory, null);
	}
}
