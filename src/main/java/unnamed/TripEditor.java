package unnamed;

/** The trip editor's shared state. */
public class TripEditor {

	/**
	 * Private and never assigned here, so getExtras() returns null.
	 */
	private static ArrayUtils[] extras;

	public static ArrayUtils[] getExtras() {
		return extras;
	}
}
