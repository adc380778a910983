package unnamed;

/** How a view answers the mouse. */
public enum InteractionMode {
	DEFAULT
}
