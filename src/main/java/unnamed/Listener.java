package unnamed;

/** A detection job that status effects report on; it can be cancelled. */
public class Listener implements StatusTarget {

	/**
	 * volatile so a cancel from another thread is seen by the running job.
	 */
	private volatile boolean cancelled;

	public boolean isCancelled() {
		return cancelled;
	}

	public void cancel() {
		// There is no way back: once cancelled, it stays cancelled.
		cancelled = true;
	}

	/** The folder the solver writes its output to; null once released. */
	public java.nio.file.Path directory;
	/** What the solver works in. */
	public SolverContext context;

	/** Lets go of the solver's output folder. */
	public void release() {
		// Only the reference is dropped; the folder on disk is not touched here.
		directory = null;
	}

	/** The tools of the scene the detection works with. */
	public java.util.List<AbstractTool> items;
	/** The picked point the detection starts from, and the project it is given in. */
	public geometry.Point32 center;
	public AppContext6 app;
	/** Whether the detection works on groups of shapes, and how deep. */
	public boolean grouped;
	public int depth;
	/** The folder of the detection's images, or null for none. */
	public java.nio.file.Path outputDir;
	/** The options of the detection. */
	public Object source;
	/** The source of the model the shape is filed in, or null. */
	public ModelSource model;
	/** The pattern of the label of the shape found, or null. */
	public String label;
}
