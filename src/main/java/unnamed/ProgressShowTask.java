package unnamed;

/** Shows the item table window's progress as busy. */
public class ProgressShowTask implements Runnable {

	private final MainWindow2 window;

	public ProgressShowTask(MainWindow2 window) {
		this.window = window;
	}

	@Override
	public void run() {
		// Only sets the busy flag. The progress value is set by ProgressUpdateTask.
		window.statusTracker.setBusy(true);
	}
}
