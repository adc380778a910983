package unnamed;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ArchiveSaverTest {

	@TempDir
	Path dir;

	/** The index file name is a hidden string (empty here), so the set tree can't be written: save says so. */
	@Test
	void replacesTheOldFileAndReportsWhatItCouldNotWrite() throws Exception {
		DataSet root = new DataSet("root");
		root.add(new PointStore(1, "scan", new float[] {1, 2, 3}));
		File file = dir.resolve("model.arc").toFile();
		// Old content lets the check below show the file was rewritten.
		Files.writeString(file.toPath(), "old");

		assertFalse(new ArchiveSaver().save(file, root, null, null));
		assertTrue(file.exists());
		// ISO-8859-1 decodes any byte, so reading cannot fail on binary content.
		assertFalse(Files.readString(file.toPath(), java.nio.charset.StandardCharsets.ISO_8859_1).equals("old"));
	}
}
