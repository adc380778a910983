package unnamed;

/** Markers of the program's state. */
public class StateMarker {

	private static StateMarker[] markers;

	/**
	 * The array is kept as given, not copied.
	 */
	public static void setMarkers(StateMarker[] values) {
		markers = values;
	}
}
