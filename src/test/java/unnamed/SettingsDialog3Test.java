/*
 * Checks that constructing the settings dialog with a null argument throws
 * IllegalArgumentException.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertThrows;

import org.junit.jupiter.api.Test;

class SettingsDialog3Test {

	@Test
	void layoutStopsAtTheHiddenRegionName() {
		assertThrows(IllegalArgumentException.class, () -> new SettingsDialog3(null));
	}
}
