package unnamed;

/** How a menu entry shows the state of the operation it switches. */
public enum OperationStyle {
	/**
	 * The entry shows no state.
	 */
	NONE
}
