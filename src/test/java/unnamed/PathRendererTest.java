/*
 * Feeds a synthetic pipe cloud to PathRenderer.buildResult and watches TaskScheduler's job
 * notifications through a listener that records each Job2. The pipe source goes into AppContext5's
 * items and the listener is registered before a run; clear removes both after each test. One test
 * checks the line fitted along the pipe and its filing in the project. The other checks that a
 * cancelled job and a job with no points both end in DONE_FAIL.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.function.Consumer;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import geometry.Point32;

class PathRendererTest {

	/**
	 * Every Job2 the scheduler reports, in arrival order; the last one carries the final status
	 * and item.
	 */
	private final List<Job2> jobs = new ArrayList<>();
	private final TaskListener recorder = jobs::add;

	/** Points on the surface of a pipe of radius 0.05 along x, from x = x0 to x0 + 1, at the height z. */
	static ShapeSource pipe(double x0, double z) {
		// The fixed seed makes the 6000 points the same on every run.
		Random random = new Random(7);
		List<Sample> cloud = new ArrayList<>();
		for (int i = 0; i < 6000; i++) {
			double a = 2 * Math.PI * random.nextDouble();
			// x is spread over x0 to x0 + 1, and (y, z) lies on a circle of radius 0.05 around (0,
			// z).
			cloud.add(new Sample(x0 + random.nextDouble(), 0.05 * Math.cos(a), z + 0.05 * Math.sin(a), 0, i));
		}
		return new ShapeSource() {
			@Override
			public void forEachSample(Consumer<Sample> action) {
				cloud.forEach(action);
			}
		};
	}

	@AfterEach
	void clear() {
		AppContext5.current().getItems(true).clear();
		TaskScheduler.removeListener(recorder);
	}

	@Test
	void aPickOnAPipeFindsTheLineAlongItAndFilesItInTheProject() {
		AppContext5.current().getItems(true).add(pipe(0, 0));
		AppContext6 project = new AppContext6(Paths.get("project"));
		TaskScheduler.addListener(recorder);
		ContourOptions options = new ContourOptions();
		options.measure = true;
		Listener job = new Listener();
		// The pick point (0.5, 0.05, 0) lies on the pipe's surface, halfway along it.
		job.center = new Point32(0.5, 0.05, 0.0);
		job.app = project;
		job.model = project.items().getSource();
		job.source = options;

		PathRenderer.buildResult(job, 1, null);

		Analysis found = (Analysis) project.items().getItems().get(0);
		Point32 a = found.point(0, false), b = found.point(1, false);
		// The fitted line should span the pipe's length of 1 and start near x = 0. Both ends
		// should sit near the axis, so their radial distances sum to about 0.
		assertEquals(1.0, Math.abs(b.x - a.x), 0.06);
		assertEquals(0.0, Math.min(a.x, b.x), 0.03);
		assertEquals(0.0, Math.hypot(a.y, a.z) + Math.hypot(b.y, b.z), 0.01);
		// Width and height near 0.1 match the pipe's diameter, twice the 0.05 radius.
		assertEquals(0.1, found.getWidth(false), 0.03);
		assertEquals(0.1, found.height(false), 0.01);
		StatusEffect last = jobs.get(jobs.size() - 1).getEffect();
		assertEquals(Status.DONE_SUCCESS, last.getStatus());
		assertSame(found, last.getItem());
	}

	@Test
	void aCancelledJobAndAPickWithoutPointsFail() {
		TaskScheduler.addListener(recorder);
		ContourOptions options = new ContourOptions();
		Listener job = new Listener();
		job.center = new Point32(0.5, 0.05, 0.0);
		job.source = options;
		// This job is cancelled before the run, and no pipe was added in this test.
		job.cancel();
		PathRenderer.buildResult(job, 1, null);
		assertEquals(Status.DONE_FAIL, jobs.get(jobs.size() - 1).getEffect().getStatus());

		// Not cancelled, but still run with no items and no model set.
		Listener empty = new Listener();
		empty.center = new Point32(0.5, 0.05, 0.0);
		empty.source = options;
		PathRenderer.buildResult(empty, 1, null);
		assertEquals(Status.DONE_FAIL, jobs.get(jobs.size() - 1).getEffect().getStatus());
		assertTrue(jobs.get(jobs.size() - 1).getEffect().getItem() == null);
	}
}
