package unnamed;

/** Shows the item table window's progress as no longer busy. */
public class ProgressHideTask implements Runnable {

	private final MainWindow2 window;

	public ProgressHideTask(MainWindow2 window) {
		this.window = window;
	}

	@Override
	public void run() {
		// Only clears the busy flag. The last progress value is left as it was.
		window.statusTracker.setBusy(false);
	}
}
