/*
 * Runs a batch worker over one solver made by TaskScheduler: a reported detection success lets the
 * worker finish at progress 100 with one status effect seen and the document path set to the
 * folder, while cancelling first leaves the solver cancelled and no path; a detection task started
 * at a point over a shared pipe item files one item in a new project.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import geometry.Point32;

class BatchTaskWorkerTest {

	private static Listener solver(Path dir) {
		// Most arguments are null or zero; the folder given here is the path expected on the
		// solver's document.
		return TaskScheduler.createTask(0, "t", null, null, null, null, null, null, null, dir, null, "n", 0, 0);
	}

	@Test
	void waitsForTheSolversAndTakesTheirOutput(@TempDir Path dir) throws Exception {
		Listener solver = solver(dir);
		List<StatusEffect> seen = new CopyOnWriteArrayList<>();
		BatchTaskWorker worker = new BatchTaskWorker(List.of(solver), "t", null, seen::add);
		worker.execute();

		// Reported after execute has started the worker.
		ProbabilityStatusEffect.createDetectSuccess(solver, 0.8);

		// Waits up to ten seconds; the worker's result is null.
		assertNull(worker.get(10, TimeUnit.SECONDS));
		assertEquals(1, seen.size());
		assertEquals(100, worker.getProgress());
		assertEquals(dir.toString(), solver.context.document.getPath());
	}

	@Test
	void aCancelledSolverLeavesNoOutput(@TempDir Path dir) throws Exception {
		Listener solver = solver(dir);
		BatchTaskWorker worker = new BatchTaskWorker(List.of(solver), "t", null, null);
		worker.execute();

		// Cancelled before the failure is reported.
		worker.cancel();
		ProbabilityStatusEffect.createDetectFail(solver);

		assertNull(worker.get(10, TimeUnit.SECONDS));
		assertTrue(solver.isCancelled());
		assertNull(solver.context.document.getPath());
	}

	@Test
	void aDetectionStartedAtAPointRunsItsSolverWhichFilesTheShapeFound(@TempDir Path dir) throws Exception {
		// A pipe is put among the shared current context's items; finally clears them so other
		// tests start with none.
		AppContext5.current().getItems(true).add(PathRendererTest.pipe(0, 0));
		try {
			AppContext6 project = new AppContext6(dir);
			ContourOptions options = new ContourOptions();
			options.measure = true;
			// measure is set on the options, and the point (0.5, 0.05, 0) is passed as the start.
			BackgroundTask task = BatchTaskWorker.createTask(0, "", null, new Point32(0.5, 0.05, 0.0), project, null, options, null,
					null, project.items().getSource(), dir, null, "", 0, 0, null);
			// Up to sixty seconds are allowed for the task.
			assertNull(task.get(60, TimeUnit.SECONDS));
			assertEquals(1, project.items().getItems().size());
		} finally {
			AppContext5.current().getItems(true).clear();
		}
	}
}
