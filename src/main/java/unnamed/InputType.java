package unnamed;

/** How a point was given in a scene view. */
public enum InputType {
	MOUSE_CLICK
}
