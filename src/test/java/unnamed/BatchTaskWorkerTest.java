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

class BatchTaskWorkerTest {

	private static Listener solver(Path dir) {
		return TaskScheduler.createTask(0, "t", null, null, null, null, null, null, null, dir, null, "n", 0, 0);
	}

	@Test
	void waitsForTheSolversAndTakesTheirOutput(@TempDir Path dir) throws Exception {
		Listener solver = solver(dir);
		List<StatusEffect> seen = new CopyOnWriteArrayList<>();
		BatchTaskWorker worker = new BatchTaskWorker(List.of(solver), "t", null, seen::add);
		worker.execute();

		ProbabilityStatusEffect.createDetectSuccess(solver, 0.8);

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

		worker.cancel();
		ProbabilityStatusEffect.createDetectFail(solver);

		assertNull(worker.get(10, TimeUnit.SECONDS));
		assertTrue(solver.isCancelled());
		assertNull(solver.context.document.getPath());
	}
}
