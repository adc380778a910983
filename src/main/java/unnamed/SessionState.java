package unnamed;

/** The state of the user's session with the program. */
public class SessionState {

	/**
	 * Shared instance made at class load; current() always returns this one.
	 */
	private static final SessionState current = new SessionState();

	/** The session in force. */
	public static SessionState current() {
		return current;
	}
}
