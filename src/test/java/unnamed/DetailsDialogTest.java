/*
 * Checks that constructing the details dialog with a title, a message and details throws
 * IllegalArgumentException.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertThrows;

import org.junit.jupiter.api.Test;

class DetailsDialogTest {

	@Test
	void layoutStopsAtTheHiddenRegionName() {
		assertThrows(IllegalArgumentException.class, () -> new DetailsDialog("title", "message", "details", null));
	}
}
