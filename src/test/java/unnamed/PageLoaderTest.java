package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class PageLoaderTest {

	/** The import worker hands an RVM file to the page loader, which reads its nodes and exports their rows. */
	@Test
	void importWorkerLoadsAnRvmFileThroughThePageLoader(@TempDir Path dir) throws Exception {
		File file = dir.resolve("plant.rvm").toFile();
		Files.writeString(file.toPath(), "1 2 3\n4 5 6\n");
		Context entry = load(file);
		// the file's root and its one node were read, none skipped
		assertEquals(2, entry.getFileCount());
		assertEquals(0, entry.getWarningCount());
		assertTrue(file.exists());
	}

	@Test
	void anUnreadableBackupLeavesTheFileToLoad(@TempDir Path dir) throws Exception {
		File file = dir.resolve("plant.rvm").toFile();
		Files.writeString(file.toPath(), "1 2 3\n4 5 6\n");
		Files.write(dir.resolve("plant" + ReportExporter.labelAt.getName()), new byte[] { (byte) 0xff, (byte) 0xfe });
		Context entry = load(file);
		assertEquals(file, entry.getFile());
	}

	private static Context load(File file) throws Exception {
		Context entry = new Context(file);
		ImportWorker worker = new ImportWorker(null, null, (progress, text) -> {
		}, () -> {
		});
		worker.getResults().add(entry);
		assertEquals(1, worker.doInBackground());
		return entry;
	}
}
