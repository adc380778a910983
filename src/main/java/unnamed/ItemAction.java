package unnamed;

/** An action the application fires to its listeners. */
public enum ItemAction {
	/**
	 * The only action the listeners can receive.
	 */
	RELEASE_MANIPULATOR
}
