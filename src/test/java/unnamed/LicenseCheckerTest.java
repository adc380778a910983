/*
 * Pins down that building a license checker over an account loaded from an empty temporary folder
 * ends in a StringIndexOutOfBoundsException.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertThrows;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class LicenseCheckerTest {

	@Test
	void aProjectFolderWithoutALicenceFileIsRefusedWithAMessageWhoseHiddenIconPathStopsTheCheck(@TempDir Path dir) {
		assertThrows(StringIndexOutOfBoundsException.class, () -> new LicenseChecker(null, AppContext.getInstance(), Account.load(dir, true)));
	}
}
