/*
 * Checks that constructing the scan selection dialog with a null first argument throws
 * IllegalArgumentException.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertThrows;

import org.junit.jupiter.api.Test;

class ScanSelectionDialogTest {

	@Test
	void layoutStopsAtTheHiddenRegionOfTheFilterBar() {
		assertThrows(IllegalArgumentException.class, () -> new ScanSelectionDialog(null, new AppContext3(), AppContext2.getInstance(), null));
	}
}
