package unnamed;

/** State of the running program. */
public class AppState {
	/**
	 * Single instance made when the class loads; getInstance and current return it.
	 */
	private static final AppState instance = new AppState();

	public static AppState getInstance() {
		return instance;
	}

	public static AppState current() {
		return instance;
	}
}
