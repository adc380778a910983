/*
 * Tests that project export turns each file of a folder tree into a page. The file is copied into
 * a folder named after it in the project, along with any image exported under that name. A second
 * run is refused, a page without a project fails, and a file already present throws without being
 * overwritten.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ProjectExportPageTest {

	@Test
	void theFilesOfTheFolderBecomePagesWithTheirExportedImages(@TempDir Path temp) throws Exception {
		Path source = Files.createDirectories(temp.resolve("scans"));
		Files.writeString(source.resolve("a.txt"), "a");
		Files.writeString(Files.createDirectories(source.resolve("sub")).resolve("b.txt"), "b");
		// export/a/a.png shares its base name with a.txt, so it should be copied beside it.
		Path export = Files.createDirectories(temp.resolve("export").resolve("a"));
		Files.writeString(export.resolve("a.png"), "png");
		AppContext6 project = new AppContext6(Files.createDirectories(temp.resolve("project")));
		ProjectExportPage page = new ProjectExportPage(project);
		page.setPath(source);
		page.setFolder(source);
		page.setExportFolder(temp.resolve("export"));

		assertTrue(page.runTransfer());
		// The two files, a.txt and sub/b.txt, become two pages.
		assertEquals(2, project.getManager().getPages().getChildren().size());
		// Each file goes into a folder named after its base name, and a file from a subfolder
		// keeps that subfolder in front of it.
		assertTrue(Files.exists(temp.resolve("project/a/a.txt")));
		assertTrue(Files.exists(temp.resolve("project/a/a.png")));
		assertTrue(Files.exists(temp.resolve("project/sub/b/b.txt")));

		// Running again fails, and the message names a.txt.
		assertFalse(page.runTransfer());
		assertTrue(page.getMessage().contains("a.txt"));

		ProjectExportPage withoutProject = new ProjectExportPage();
		withoutProject.setPath(source);
		// A page built without a project cannot transfer.
		assertFalse(withoutProject.runTransfer());
	}

	@Test
	void aFileThatIsAlreadyInThePagesFolderAsksWhetherToReplaceItAndTheAskingStopsAtItsHiddenLayout(@TempDir Path temp) throws Exception {
		Path source = Files.createDirectories(temp.resolve("scans"));
		Files.writeString(source.resolve("a.txt"), "new");
		Files.writeString(Files.createDirectories(temp.resolve("project/a")).resolve("a.txt"), "old");
		ProjectExportPage page = new ProjectExportPage(new AppContext6(temp.resolve("project")));
		page.setPath(source);
		page.setFolder(source);

		// With project/a/a.txt already present, the transfer throws IllegalArgumentException and
		// the old content stays as it was.
		assertThrows(IllegalArgumentException.class, page::runTransfer);
		assertEquals("old", Files.readString(temp.resolve("project/a/a.txt")));
	}
}
