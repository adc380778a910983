package unnamed;

/**
 * Runtime state marker of the panels.
 */
public class RuntimeState {

	private static RuntimeState[] states;

	public static RuntimeState[] current() {
		return states;
	}

	/**
	 * The given array is stored itself; null is allowed, and current() then gives null.
	 */
	public static void setStates( RuntimeState[] states ) {
		RuntimeState.states = states;
	}
}
