package unnamed;

/** The running program as a whole. */
public final class Application {

	private static final Application instance = new Application();

	private Application() {
	}

	public static Application getInstance() {
		return instance;
	}

	/** The program's state now. */
	public SystemStatus getStatus() {
		// A new status object on each call.
		return new SystemStatus();
	}
}
