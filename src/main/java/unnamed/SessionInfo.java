package unnamed;

/** The session the program runs in. */
public class SessionInfo {

	/**
	 * One instance for the whole program, made when the class loads.
	 */
	private static final SessionInfo current = new SessionInfo();

	/** The running session. */
	public static SessionInfo getCurrent() {
		return current;
	}
}
