package unnamed;

/** Shows the part of a task done, in percent, in the survey window's progress display. */
public class SetProgressTask implements Runnable {

	private final MainWindow3 window;
	private final int percent;

	public SetProgressTask(MainWindow3 window, int percent) {
		this.window = window;
		this.percent = percent;
	}

	@Override
	public void run() {
		// Made visible on every call, so the dialog shows again if it was hidden.
		window.progressDialog.setVisible(true);
		// E.g. 42 shows as "42%"; the value is shown as given.
		window.progressDialog.showStatus(percent + "%");
	}
}
