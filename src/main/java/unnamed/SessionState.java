package unnamed;

/** The state of the running session. */
public class SessionState {
	private static final SessionState CURRENT = new SessionState();

	/** The session running now. */
	public static SessionState current() {
		return CURRENT;
	}
}
