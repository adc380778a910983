/*
 * Writes small xyz files into a temp folder and reads them through PageListReader. A well-formed
 * file gives one page named after the file, whose store holds all coordinates flattened in line
 * order. A file with a line that is not three numbers gives null rather than an empty list.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class PageListReaderTest {

	@TempDir
	Path dir;

	@Test
	void readsThePointsOfAFileAsOnePage() throws IOException {
		Path file = Files.writeString(dir.resolve("scan.xyz"), "1 2 3\n4.5 5 -6\n");

		List<PageItem> pages = new PageListReader(AppContext.getInstance()).readPages(file.toString(), new Project(null));

		assertEquals(1, pages.size());
		assertEquals("scan.xyz", pages.get(0).getStore().getName());
		assertArrayEquals(new float[] { 1, 2, 3, 4.5f, 5, -6 }, pages.get(0).getStore().getPoints());
	}

	@Test
	void givesNothingForAFileWithABadLine() throws IOException {
		// One bad second line, two non-numeric fields, is enough to reject the whole file.
		Path file = Files.writeString(dir.resolve("bad.xyz"), "1 2 3\nx y\n");

		assertNull(new PageListReader(AppContext.getInstance()).readPages(file.toString(), new Project(null)));
	}
}
