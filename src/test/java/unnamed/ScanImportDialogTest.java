package unnamed;

import static org.junit.jupiter.api.Assertions.assertThrows;

import org.junit.jupiter.api.Test;

class ScanImportDialogTest {

	@Test
	void layoutStopsAtTheHiddenPlaceOfTheMainPanel() {
		assertThrows(IllegalArgumentException.class, () -> new ScanImportDialog(null, new Frame2(), ScanType.PANO, "Scan1"));
	}
}
