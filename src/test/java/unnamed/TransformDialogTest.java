/*
 * Expects building a TransformDialog in IMPORT mode, with an AppContext6 rooted at a temporary
 * folder, to throw IllegalArgumentException.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertThrows;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class TransformDialogTest {

	@Test
	void layoutStopsAtTheHiddenRegionName(@TempDir Path dir) {
		assertThrows(IllegalArgumentException.class, () -> new TransformDialog(null, null, new AppContext6(dir), DialogMode.IMPORT));
	}
}
