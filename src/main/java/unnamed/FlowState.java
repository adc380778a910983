package unnamed;

/** State of the program's flow. */
public class FlowState {

	private static FlowState[] states;

	public static void set(FlowState[] values) {
		// The array is kept as given; each call replaces the last one.
		states = values;
	}
}
