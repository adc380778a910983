/*
 * Round-trips graphics settings through apply and detect. Each test restores the starting state in
 * finally: the first re-applies the settings detected at the start, and the second clears the
 * warned flag.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class GraphicsSettingsTest {

	@Test
	void appliedSettingsAreDetectedAgain() {
		GraphicsSettings before = GraphicsSettings.detect();
		GraphicsSettings wanted = new GraphicsSettings(QualityLevel.HIGH, Level2.MEDIUM, CaptureSource.enabled, 3, 4);
		wanted.apply(false);
		try {
			assertEquals(wanted, GraphicsSettings.detect());
		} finally {
			before.apply(false);
		}
	}

	@Test
	void aWarningKeepsTheRenderSettings() {
		GraphicsSettings before = GraphicsSettings.detect();
		// With the warned flag set, apply must leave the detected settings unchanged, even for
		// very different values.
		GraphicsSettings.setWarned();
		try {
			new GraphicsSettings(QualityLevel.LOW, Level2.VERY_LOW, CaptureSource.enabled, 9, 9).apply(false);
			assertEquals(before, GraphicsSettings.detect());
		} finally {
			GraphicsSettings.clearWarned();
		}
	}
}
