package unnamed;

/** Fills the tables of the survey window again from their records. */
public class ReloadTask implements Runnable {

	private final MainWindow3 window;

	public ReloadTask(MainWindow3 window) {
		this.window = window;
	}

	@Override
	public void run() {
		// Only Group2 hosts are rebuilt, and other hosts are passed over.
		for (ViewHost host : Settings4.segmentGroups)
			if (host instanceof Group2)
				((Group2) host).rebuild();
		// The preview is optional, and null means none is shown.
		if (window.previewPanel != null)
			window.previewPanel.refresh();
	}
}
