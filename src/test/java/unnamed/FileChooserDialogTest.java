/*
 * Sets a shared default folder and checks that a newly built chooser opens there. It then checks
 * that ResourceUrls turns the folder path into the same URL path as File.toURI, ignoring any
 * trailing slash.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.nio.file.Files;

import org.junit.jupiter.api.Test;

class FileChooserDialogTest {

	@Test
	void newChoosersOpenInTheSharedDefaultFolder() throws Exception {
		File folder = Files.createTempDirectory("chooser").toFile();
		FileChooserDialog.setDefaultDirectory(folder);
		// Canonical files are compared so that links in the temporary path cannot fail the check.
		assertEquals(folder.getCanonicalFile(), new FileChooserDialog().getCurrentDirectory().getCanonicalFile());
		assertEquals(folder.toURI().toURL().getPath().replaceAll("/$", ""),
				ResourceUrls.toUrl(folder.getPath()).getPath().replaceAll("/$", ""));
	}
}
