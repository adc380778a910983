/*
 * Checks that constructing the conflict dialog for a file name and a folder throws
 * IllegalArgumentException.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertThrows;

import org.junit.jupiter.api.Test;

class ConflictDialogTest {

	@Test
	void layoutStopsAtTheHiddenRegionName() {
		assertThrows(IllegalArgumentException.class, () -> new ConflictDialog(null, "a.txt", "folder"));
	}
}
