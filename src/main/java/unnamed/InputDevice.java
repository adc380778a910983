package unnamed;

/** A device the 3-D view is steered with. */
public enum InputDevice {
	/**
	 * Renaming a constant changes its name() text; reordering changes its ordinal.
	 */
	MOUSE, TOUCHPAD, SPACE_MOUSE
}
