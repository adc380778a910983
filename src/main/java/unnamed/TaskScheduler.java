package unnamed;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Passes the updates of jobs to the registered listeners. */
public class TaskScheduler {

	/**
	 * Shared by the whole program. Copy-on-write lets a listener remove itself while an update is
	 * handed out.
	 */
	private static final List<TaskListener> listeners = new CopyOnWriteArrayList<>();

	public static void addListener(TaskListener listener) {
		listeners.add(listener);
	}

	public static void removeListener(TaskListener listener) {
		listeners.remove(listener);
	}

	/** Hands the update to every listener. */
	public static void dispatchEvent(Job2 job) {
		for (TaskListener listener : listeners) {
			listener.handleUpdate(job);
		}
	}

	/**
	 * A concurrent queue so solvers can be queued from any thread.
	 */
	private static final java.util.Queue<Listener> pending = new java.util.concurrent.ConcurrentLinkedQueue<>();

	/** Puts the solver in the queue of the jobs to run. */
	public static void enqueue(Listener solver) {
		pending.add(solver);
	}

	/** A solver of the given kind that writes to {@code directory}, for the current document. */
	public static Listener createTask(int type, String title, Canvas canvas, geometry.Point32 center, AppContext6 project,
			Object source, java.awt.Point offset, Config config, ModelSource model, java.nio.file.Path directory,
			PanelModel panel, String label, double tolerance, double quality) {
		Listener solver = new Listener();
		solver.directory = directory;
		// The solver is tied to the document current when it is made.
		solver.context = new SolverContext(Document2.getInstance());
		solver.center = center;
		solver.app = project;
		solver.source = source;
		solver.model = model;
		solver.label = label;
		return solver;
	}

	private static int detections;

	/** Runs the queued solvers in the background: each detects the shape at its point. */
	public static void runPending() {
		// Polls until empty, so solvers queued while draining run in the same call.
		for (Listener solver = pending.poll(); solver != null; solver = pending.poll()) {
			Listener job = solver;
			// Numbers count every solver started across all calls, from 1.
			int index = ++detections;
			// Runs on the common pool; runPending does not wait for the results.
			java.util.concurrent.CompletableFuture.runAsync(() -> PathRenderer.buildResult(job, index, null));
		}
	}
}
