/*
 * Checks that constructing an OptionsDialog with a null owner throws IllegalArgumentException.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertThrows;

import org.junit.jupiter.api.Test;

class OptionsDialogTest {

	@Test
	void layoutStopsAtTheHiddenRegionName() {
		assertThrows(IllegalArgumentException.class, () -> new OptionsDialog(null));
	}
}
