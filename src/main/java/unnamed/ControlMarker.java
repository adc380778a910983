package unnamed;

/** Control markers of the running program. */
public class ControlMarker {
	private static ControlMarker[] markers;

	public static void mark(ControlMarker[] values) {
		// Keeps the caller's array itself, so later changes to it show here.
		markers = values;
	}
}
