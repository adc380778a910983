package unnamed;

/** A detection job that status effects report on; it can be cancelled. */
public class Listener {

	private volatile boolean cancelled;

	public boolean isCancelled() {
		return cancelled;
	}

	public void cancel() {
		cancelled = true;
	}

	/** The folder the solver writes its output to; null once released. */
	public java.nio.file.Path directory;
	/** What the solver works in. */
	public SolverContext context;

	/** Lets go of the solver's output folder. */
	public void release() {
		directory = null;
	}
}
