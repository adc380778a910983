package unnamed;

/** Creates the monitors that report the progress of the program's jobs. */
public final class ProgressMonitors {

	private ProgressMonitors() {
	}

	/** A monitor of the job of the title, reporting to the log. */
	public static ProgressListener create(String title) {
		return new ConsoleProgress(false, null, title);
	}
}
