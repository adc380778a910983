package unnamed;

import java.util.List;

/** The sessions shared with other programs, whose points of view the menus can go to. */
public class SessionManager {

	private static final SessionManager instance = new SessionManager();

	public static SessionManager getInstance() {
		return instance;
	}

	/** The sessions now shared; {@code open} keeps only the open ones, the only kind the application keeps. */
	public List<Object> collect(boolean open) {
		Object session = AppContext4.getInstance().getSession();
		// At most one session, in an immutable list; the list is empty when there is no session.
		return session == null ? List.of() : List.of(session);
	}
}
