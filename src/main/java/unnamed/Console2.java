package unnamed;

/** The console that the scene's solvers write their traces to. */
public class Console2 {

	public static final Console2 INSTANCE = new Console2();

	public void log(String text) {
		// Writes at the shared logger's debug level, not to a window.
		Log.logger.debug(text);
	}
}
