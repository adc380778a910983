package unnamed;

import static org.junit.jupiter.api.Assertions.assertThrows;

import org.junit.jupiter.api.Test;

class ImportDialogTest {

	/**
	 * The test records the current behaviour: construction must throw
	 * StringIndexOutOfBoundsException.
	 */
	@Test
	void dialogStopsAtItsHiddenIconPath() {
		// the path of the dialog's icon is a hidden string, which the resource lookup can't take
		assertThrows(StringIndexOutOfBoundsException.class, () -> new ImportDialog(null, new AppContext3(), new AppContext2()));
	}
}
