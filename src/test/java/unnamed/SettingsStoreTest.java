/*
 * Checks that SettingsStore.load keeps the given PropertyBag itself as its config. A bag holding
 * only an unrelated key must leave the primary group at DEFAULT_LEVEL and enabled.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class SettingsStoreTest {

	@Test
	void loadKeepsTheSettingsAndDefaultsTheGroups() {
		PropertyBag settings = new PropertyBag();
		settings.put("lastUsed", 1L);
		SettingsStore.load(settings);
		assertSame(settings, SettingsStore.config);
		assertEquals(SettingsStore.DEFAULT_LEVEL, SettingsStore.getPrimaryLevel());
		assertTrue(SettingsStore.isPrimaryEnabled());
	}
}
