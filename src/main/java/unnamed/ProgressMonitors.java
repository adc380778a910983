package unnamed;

/** Makes the progress displays of the program's jobs. */
public class ProgressMonitors {

	/** A display of the job's messages and progress in the log, under its title. */
	public static ProgressListener create(String title) {
		// Each call makes a new ConsoleProgress for the title. Nothing is shared between jobs.
		return new ConsoleProgress(false, null, title);
	}
}
