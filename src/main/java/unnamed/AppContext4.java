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

	private Selection2 selection;

	/** The coordinate system the user shows coordinates in, or null for the scene's. */
	public Selection2 getSelection() {
		return selection;
	}

	public void setSelection(Selection2 selection) {
		this.selection = selection;
	}

	private AppContext6 project = new AppContext6(java.nio.file.Paths.get(AppContext.getInstance().getDataDirectory()));

	/** The project the work is done in: the user's data folder until one is opened. */
	public AppContext6 getProject() {
		return project;
	}

	public void setProject(AppContext6 project) {
		this.project = project;
	}

	/** The format new imports are given in: the coordinate system the user shows coordinates in, or null. */
	public ListItem getDefaultType() {
		return selection;
	}

	/** The coordinate systems the user can pick: with {@code withCurrent}, the one now shown when there is one. */
	public static ListItem[] getTypes(boolean withCurrent) {
		Selection2 current = instance.getSelection();
		return withCurrent && current != null ? new ListItem[] { current } : new ListItem[0];
	}
}
