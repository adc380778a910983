package unnamed;

/** Handles the work of a database connection. */
public class ConnectionHandler extends Handler {

	/**
	 * One instance, made when the class loads, is shared by all callers.
	 */
	private static final ConnectionHandler current = new ConnectionHandler();

	public static ConnectionHandler current() {
		return current;
	}
}
