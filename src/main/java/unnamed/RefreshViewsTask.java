package unnamed;

/** Shows the survey window's selected item again in its views. */
public class RefreshViewsTask implements Runnable {

	private final MainWindow3 window;

	public RefreshViewsTask(MainWindow3 window) {
		this.window = window;
	}

	@Override
	public void run() {
		// All the work is in the window's refreshViewers.
		window.refreshViewers();
	}
}
