package unnamed;

/** The running application's work state. */
public class AppContext4 {
	private static final AppContext4 instance = new AppContext4();

	private boolean locked;

	public static AppContext4 getInstance() {
		return instance;
	}

	private Object session;
	private final Account2 account = new Account2();

	/** The account the work is done in. */
	public Account2 getAccount() {
		return account;
	}

	/** The session shared with another program, or null. */
	public Object getSession() {
		return session;
	}

	/** Locks the application's work while a task runs, or unlocks it. */
	public void setLocked(boolean locked) {
		this.locked = locked;
	}

	/** The entities of the account the work is done in. */
	public static AccountUtils getAccountUtils() {
		return instance.getAccount().getView();
	}
}
