/*
 * Checks that NullProgress and LoggingProgress both return false from setProgress, and that
 * NullProgress keeps reporting 0. Logging a message on LoggingProgress must not throw.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import org.junit.jupiter.api.Test;

class ProgressListenerTest {

	@Test
	void silentAndLoggingListenersTakeNoProgress() {
		assertFalse(NullProgress.INSTANCE.setProgress(50f));
		assertEquals(0f, NullProgress.INSTANCE.getProgress());
		LoggingProgress.INSTANCE.logMessage("step");
		assertFalse(LoggingProgress.INSTANCE.setProgress(50f));
	}
}
