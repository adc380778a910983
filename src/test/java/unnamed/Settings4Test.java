/*
 * Checks that loading settings keeps the given bag itself, not a copy, as the static config and
 * builds the static layout.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import org.junit.jupiter.api.Test;

class Settings4Test {

	@Test
	void loadKeepsTheSettingsAndLaysOutTheSteps() {
		PropertyBag settings = new PropertyBag();
		settings.put("lastUsed", 1L);
		Settings4.load(settings);
		assertSame(settings, Settings4.config);
		assertNotNull(Settings4.layout);
	}
}
