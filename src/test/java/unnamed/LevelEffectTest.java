/*
 * Registers a listener with the task scheduler, creates a level effect for a seam and then a
 * detection-failure effect, and checks that both reach the listener in creation order. The
 * listener is removed in finally so it sees no effects from other tests. The first effect carries
 * kind 1, the PROPAG stage and the seam, and the second reports DONE_FAIL.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class LevelEffectTest {

	@Test
	void stageStatusMessagesReachTheListeners() {
		List<StatusEffect> seen = new ArrayList<>();
		TaskListener listener = job -> seen.add(job.getEffect());
		TaskScheduler.addListener(listener);
		try {
			ArcShape seam = new ArcShape("seam", new Document3("g"), List.of(), false, 1f);
			seam.setProbability(0.75);
			seam.setLevelCount(3);
			LevelEffect.create(null, Stage2.PROPAG, Status.DONE_SUCCESS, seam, "n");
			ProbabilityStatusEffect.createDetectFail(null);
		} finally {
			TaskScheduler.removeListener(listener);
		}
		// Exactly two effects arrive, one from each create call.
		assertEquals(2, seen.size());
		assertEquals(1, seen.get(0).getKind());
		assertEquals(Stage2.PROPAG, seen.get(0).getStage());
		assertTrue(seen.get(0).getItem() instanceof ArcShape);
		assertNotNull(seen.get(0).describe(true));
		assertEquals(Status.DONE_FAIL, seen.get(1).getStatus());
		assertNotNull(seen.get(1).describe(false));
	}
}
