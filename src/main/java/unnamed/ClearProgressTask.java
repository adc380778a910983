package unnamed;

/** Empties the status of the survey window's progress display. */
public class ClearProgressTask implements Runnable {

	private final MainWindow3 window;

	public ClearProgressTask(MainWindow3 window) {
		this.window = window;
	}

	@Override
	public void run() {
		// Empty text blanks the status that is shown.
		window.progressDialog.showStatus("");
	}
}
