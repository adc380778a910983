/*
 * Shows an undecorated ProgressDialog and runs a ProgressWorker named job to completion. It checks
 * that the worker's progress reached 100 before disposing of the dialog.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;

class ProgressWorkerTest {

	@Test
	void workerRunsToFullProgressBehindTheLoadingWindow() throws Exception {
		ProgressDialog dialog = new ProgressDialog(null, false);
		assertTrue(dialog.isUndecorated());
		dialog.setVisible(true);
		ProgressWorker worker = new ProgressWorker("job", null);
		worker.execute();
		// get blocks until the worker finishes and throws TimeoutException if 60 seconds pass
		// first.
		worker.get(60, TimeUnit.SECONDS);
		assertEquals(100, worker.getProgress());
		dialog.dispose();
	}
}
