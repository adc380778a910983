package unnamed;

/** Starts the program as {@link AppLauncher} does: through its licence check to the main window. */
public class AppLauncher2 implements Runnable {

	@Override
	public void run() {
		// Starts with an empty argument array, so no command-line options are given.
		AppLauncher.main(new String[0]);
	}
}
