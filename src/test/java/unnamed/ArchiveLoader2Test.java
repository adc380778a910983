package unnamed;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.io.DataOutputStream;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ArchiveLoader2Test {

	/** An archive with the node written at the path. */
	private static Path archiveOf(Path dir, String path, PointStore node) throws Exception {
		Path file = dir.resolve("model.arc");
		try (ArchiveFileSystem fs = new ArchiveFileSystem(file, MountOption.CREATE);
				DataOutputStream out = new DataOutputStream(fs.newOutputStream(WriteMode.CREATE_OR_TRUNCATE, fs.getPath().resolve(path)))) {
			ArchiveWriter writer = new ArchiveWriter();
			writer.setOutput(out);
			writer.setHeader("");
			writer.setVersion(Config.formatVersion);
			node.write(writer);
		}
		return file;
	}

	/** Loads the archive into a new job, and gives the nodes of the job's root view. */
	private static List<PointStore> loadedNodes(Path file) throws Exception {
		Context job = new Context(file.toFile());
		assertNull(new ArchiveLoader2(job).loadRoot());
		List<PointStore> nodes = new ArrayList<>();
		job.getRootView().getDataSet().forEachNode(nodes::add);
		return nodes;
	}

	/**
	 * The index and node file names are hidden strings (empty here): ArchiveSaver can't write the archive, and the
	 * loader takes every file for a node. A node file at the top is read into the job's root view.
	 */
	@Test
	void readsTheNodeFilesOfAnArchive(@TempDir Path dir) throws Exception {
		DataSet set = new DataSet("root");
		set.add(new PointStore(7, "scan", new float[] {1, 2, 3}));
		assertFalse(new ArchiveSaver().save(dir.resolve("saved.arc").toFile(), set, null, null));

		List<PointStore> nodes = loadedNodes(archiveOf(dir, "7", new PointStore(7, "scan", new float[] {1, 2, 3})));
		assertEquals(1, nodes.size());
		assertEquals(7, nodes.get(0).getIndex());
		assertEquals("scan", nodes.get(0).getName());
		assertArrayEquals(new float[] {1, 2, 3}, nodes.get(0).getPoints());
	}

	@Test
	void aNodeFileInAFolderWithoutAnIndexIsReadIntoTheRootView(@TempDir Path dir) throws Exception {
		List<PointStore> nodes = loadedNodes(archiveOf(dir, "part/8", new PointStore(8, "wall", new float[] {4, 5, 6})));
		assertEquals(1, nodes.size());
		assertEquals("wall", nodes.get(0).getName());
	}
}
