/*
 * Lists the mouse and 3-D navigation settings, each with the BindingMode that says what kind of
 * value it holds.
 */
package unnamed;

/** A setting of the mouse and 3-D navigation, with the kind of value it holds. */
public enum ControlKey {
	/**
	 * These eight each bind a mouse button to one action, in 3-D or in the panel.
	 */
	MOUSE_ROTATE_3D(BindingMode.MOUSE_BUTTON),
	MOUSE_PAN_3D(BindingMode.MOUSE_BUTTON),
	MOUSE_SELECT_3D(BindingMode.MOUSE_BUTTON),
	MOUSE_ROTATE(BindingMode.MOUSE_BUTTON),
	MOUSE_PAN(BindingMode.MOUSE_BUTTON),
	MOUSE_SELECT(BindingMode.MOUSE_BUTTON),
	MOUSE_MOVE_FAST(BindingMode.MOUSE_BUTTON),
	MOUSE_MOVE_SLOW(BindingMode.MOUSE_BUTTON),
	MOUSE_ROTATION_IN_PANEL_MODE(BindingMode.ENUMERATION),
	MOUSE_ROTATION_DIRECTION_SPEED(BindingMode.INTEGER),
	MOUSE_ZOOM_CONTROL_INVERT(BindingMode.BOOLEAN),
	MOUSE_ZOOM_SPEED(BindingMode.INTEGER),
	MOUSE_ROTATION_DIRECTION_SPEED_IN_3D(BindingMode.INTEGER),
	MOUSE_ZOOM_CONTROL_INVERT_IN_3D(BindingMode.BOOLEAN),
	MOUSE_ZOOM_SPEED_IN_3D(BindingMode.INTEGER),
	LINEAR_SPEED_3D(BindingMode.SCALE),
	HEIGHT_HUMAN_METERS(BindingMode.SCALE);

	/**
	 * Fixed per constant, so code reading a setting can choose how to edit or parse it.
	 */
	private final BindingMode bindingMode;

	ControlKey(BindingMode bindingMode) {
		this.bindingMode = bindingMode;
	}

	public BindingMode getBindingMode() {
		return bindingMode;
	}
}
