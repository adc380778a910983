package unnamed;

/** The state text of the user interface. */
public class UiState {

	/**
	 * The last value passed to update(); each call replaces it.
	 */
	private static String text;

	public static void update(String value) {
		text = value;
	}
}
