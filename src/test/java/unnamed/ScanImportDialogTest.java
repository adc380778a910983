/*
 * Checks that building the scan import dialog fails with IllegalArgumentException, and that a
 * transform with a zeroed M22 entry, once written to a file and parsed back, equals the original.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import geometry.Matrix42;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ScanImportDialogTest {

	@Test
	void layoutStopsAtTheHiddenPlaceOfTheMainPanel() {
		assertThrows(IllegalArgumentException.class, () -> new ScanImportDialog(null, new Frame2(), ScanType.PANO, "Scan1"));
	}

	@Test
	void aTransformFileThatFlattensOntoAPlaneIsReadBackWithItsZeroRow(@TempDir Path dir) throws Exception {
		Matrix42 flat = AngleMath.newTransform();
		// With M22 set to 0 the round trip must keep the zero rather than fall back to the default
		// value.
		flat.setM22(0);
		Path file = Files.writeString(dir.resolve("transform.txt"), AngleMath.format(flat));

		assertEquals(flat, AngleMath.fromPath(file));
	}
}
