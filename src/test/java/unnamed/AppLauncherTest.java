/*
 * Runs the whole launcher with a fresh AppContext3 and expects it to stop with LICENCE_REJECTED,
 * both with no arguments and with a single empty argument. Before each run the configured language
 * is set to the default locale's. Each run is cut off after 120 seconds if it blocks, and
 * releaseLock is called after each test so one run's lock is not left for the next.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;

import java.time.Duration;
import java.util.Locale;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class AppLauncherTest {

	@AfterEach
	void releaseLock() {
		AppLauncher.releaseLock();
	}

	@Test
	void startEndsAtTheLicenceGate() {
		AppContext.setConfiguredLanguage(Locale.getDefault().getLanguage());
		ExitCode result = assertTimeoutPreemptively(Duration.ofSeconds(120),
				() -> new AppLauncher().run(new AppContext3(), new String[0]));
		assertEquals(ExitCode.LICENCE_REJECTED, result);
	}

	@Test
	void aPathOptionWithoutItsValueIsPassedOver() {
		AppContext.setConfiguredLanguage(Locale.getDefault().getLanguage());
		ExitCode result = assertTimeoutPreemptively(Duration.ofSeconds(120),
				() -> new AppLauncher().run(new AppContext3(), new String[] { "" }));
		assertEquals(ExitCode.LICENCE_REJECTED, result);
	}
}
