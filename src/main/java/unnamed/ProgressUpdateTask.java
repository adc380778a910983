package unnamed;

/** Shows the part of a task done, in percent, as the item table window's progress. */
public class ProgressUpdateTask implements Runnable {

	private final MainWindow2 window;
	private final int percent;

	public ProgressUpdateTask(MainWindow2 window, int percent) {
		this.window = window;
		this.percent = percent;
	}

	@Override
	public void run() {
		// 75 percent becomes 0.75.
		PanelModel.setProgress(window.statusTracker, percent / 100.0);
	}
}
