package unnamed;

/** The state a scene item or handle is drawn in. */
public enum HandleType {
	/**
	 * Declaration order sets the ordinals, so reordering changes any ordinal comparison or stored
	 * ordinal.
	 */
	UNSELECTED, HOVERED, SELECTED, SELECTED_VERTEX
}
