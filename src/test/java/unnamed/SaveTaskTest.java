/*
 * Saves a document tree into a zip archive and reads it back: the manifest entry must equal the
 * task's content text, the project entry its data bytes, and metadata parsed from those bytes must
 * carry the name and session given to the task. A second test saves a child row on its own.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.Date;
import java.util.zip.ZipFile;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class SaveTaskTest {

	/**
	 * JUnit gives each test its own temporary directory, so the two archives never meet.
	 */
	@TempDir
	Path dir;

	@Test
	void savedArchiveReadsBackToTheSameContent() throws IOException {
		Document3 doc = new Document3("site");
		Document3 row = new Document3("wall");
		doc.addChild(row);
		// The item names its group and writes nothing of its own.
		row.addItem(new Item() {
			public String getGroupName() {
				return "door";
			}

			public void writeObject(ObjectFileWriter writer, Frame2 frame) {
			}
		});
		File source = dir.resolve("project.msz").toFile();
		SaveTask task = new SaveTask(doc, new AppContext(), source, null, null, null, false, null, "s1", "me", "test",
				new Date(), "project", false, null);

		assertTrue(task.execute());
		try (ZipFile zip = new ZipFile(source)) {
			// The manifest bytes are decoded as UTF-8 before being compared with the content text.
			assertEquals(task.getContent(), new String(zip.getInputStream(zip.getEntry(ArchiveWriter.MANIFEST)).readAllBytes(), StandardCharsets.UTF_8));
			byte[] data = zip.getInputStream(zip.getEntry("project")).readAllBytes();
			assertArrayEquals(task.getData(), data);
			PropertyBag meta = MetadataReader.read(new BinaryReader(new ByteArrayInputStream(data)), new ConsoleProgress());
			assertEquals("project", meta.get("name"));
			assertEquals("s1", meta.get("session"));
		}
	}

	@Test
	void aRowOfAGroupIsSavedOnItsOwn() {
		// The saved node has a parent in another tree, and saving it alone still reports success.
		Document3 site = new Document3("site");
		Document3 wall = new Document3("wall");
		site.addChild(wall);
		File source = dir.resolve("wall.msz").toFile();
		SaveTask task = new SaveTask(wall, new AppContext(), source, null, null, null, false, null, "s1", "me", "test",
				new Date(), "wall", false, null);

		assertTrue(task.execute());
	}
}
