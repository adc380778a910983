package unnamed;

/** State of the program's main window. */
public class MainWindow {
	/**
	 * Static, so there is one value for the whole program; it is null until setArgument is called.
	 */
	private static String argument;

	public static String getArgument() {
		return argument;
	}

	public static void setArgument(String value) {
		argument = value;
	}
}
