package unnamed;

/** A control token of the schedule. */
public class ControlToken {

	/**
	 * Accepts any array, null included.
	 */
	public static void check(ControlToken[] tokens) {
	}
}
