/*
 * Checks when a support message may be sent. There is none without a session, yes for a session
 * expiring a minute from now, no for an expired session, and yes for an expired session that
 * carries an account.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Paths;

import org.junit.jupiter.api.Test;

class DiagnosticReporterTest {

	@Test
	void aSupportMessageNeedsAValidSessionOrItsAccount() {
		assertFalse(DiagnosticReporter.isReady(null));
		assertTrue(DiagnosticReporter.isReady(new Session(null, System.currentTimeMillis() + 60_000)));
		assertFalse(DiagnosticReporter.isReady(new Session(null, 0)));
		assertTrue(DiagnosticReporter.isReady(new Session(new Account(Paths.get("project")), 0)));
	}
}
