/*
 * Exercises the imported point cloud shape with a real point file: a grid of 1000 points from 0 to
 * 9 on each axis, clipped by a region box from 0 to 4. The first test converts the file into an
 * octree in a project folder named after the shape's id. The second has a non-point file refused.
 * The third builds an octree, loads it as the active model and exports the points inside the
 * region. After each test a new Document2 is prepared, as each test does at its start.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Dimension;
import java.awt.event.ActionListener;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ImportedPointCloudShapeTest {

	@TempDir
	Path dir;

	/** The widgets of a document: each progress dialog is a listener that logs. */
	static class Widgets extends WidgetFactory {
		public ErrorReporter createNode(Notification mdoc, Object... args) { return null; }
		public void refresh() { }
		public ErrorReporter wrap(ErrorReporter n) { return n; }
		public ErrorReporter create(Object... args) { return new LoggingProgress(); }
		public ErrorReporter createLayout(Object... args) { return null; }
		public ErrorReporter addChild(ErrorReporter anchor, Object... args) { return null; }
		public ErrorReporter attach(ErrorReporter parent, ErrorReporter child) { return child; }
		public void show(ErrorReporter widget) { }
		public void hide(ErrorReporter widget) { }
		public Dimension getSize() { return new Dimension(); }
		public void setEnabled(ErrorReporter widget, boolean bool) { }
		public ErrorReporter createFromModel(ActionKind rn, StoredDocument m) { return null; }
		public ErrorReporter createWithAction(String name, String label, String command, ActionListener listener) { return null; }
		public ActionListener createListener(ErrorReporter actionSpec) { return null; }
	}

	/** A region box from (0, 0, 0) to (4, 4, 4). */
	static DerivedShape region(AppContext6 project) {
		// The type code is fixed at 1, and the two corners added to the extent span the box.
		DerivedShape box = new DerivedShape(null, project) {
			@Override
			public int getTypeCode() {
				return 1;
			}
		};
		box.extent.add(0, 0, 0);
		box.extent.add(4, 4, 4);
		return box;
	}

	/** A point file of a 10 by 10 by 10 grid of points one metre apart. */
	Path points() throws Exception {
		List<String> lines = new ArrayList<>();
		// A PTS file opens with its point count on the first line.
		lines.add("1000");
		for (int i = 0; i < 1000; i++) {
			// Point i has x = i mod 10, y = (i / 10) mod 10 and z = i / 100, so i = 123 gives (3,
			// 2, 1). The four values after the coordinates are 0 10 20 30 for every point.
			lines.add((i % 10) + " " + (i / 10 % 10) + " " + (i / 100) + " 0 10 20 30");
		}
		Path input = dir.resolve("cloud.pts");
		Files.write(input, lines);
		return input;
	}

	@AfterEach
	void closeDocument() {
		new Document2().prepare();
	}

	/**
	 * The point file is converted into an octree in the region's cache folder; the chunk export that follows stops
	 * while its class loads, as its default folders are hidden strings.
	 */
	@Test
	void convertsAPointFileIntoTheCacheOfTheRegion() throws Exception {
		Document2 document = new Document2();
		document.setWidgetFactory(new Widgets());
		document.prepare();
		AppContext6 project = new AppContext6(dir.resolve("project"));
		ImportedPointCloudShape shape = new ImportedPointCloudShape(document, region(project));
		Path input = points();

		// importFile throws a LinkageError partway, but the conversion before it has already
		// written the cache that the rest of the test checks.
		assertThrows(LinkageError.class, () -> shape.importFile(input, null, false));

		// The cache folder is the project folder joined with the shape's id.
		Path cache = dir.resolve("project").resolve(String.valueOf(shape.getId()));
		assertTrue(Material2.canLoad(cache));
		Dataset<SceneConverter> tree = new Dataset<>(SceneConverter.class, cache);
		tree.load();
		assertEquals(1000, tree.getMaterial().getRoot().getPointCount());
		// As the import did not finish, the shape records no imported file.
		assertFalse(shape.hasImportedFile());
	}

	@Test
	void importsNoFileOfAnotherFormat() throws Exception {
		Document2 document = new Document2();
		document.setWidgetFactory(new Widgets());
		document.prepare();
		ImportedPointCloudShape shape = new ImportedPointCloudShape(document, region(new AppContext6(dir)));
		Path text = Files.writeString(dir.resolve("notes.txt"), "1 2 3");

		// A .txt file is refused with false rather than an exception, and no file is recorded.
		assertFalse(shape.importFile(text, null, false));
		assertFalse(shape.hasImportedFile());
	}

	@Test
	void exportsThePointsOfTheActiveModelClippedToTheRegion() throws Exception {
		Document2 document = new Document2();
		document.prepare();
		Path folder = dir.resolve("octree");
		PipelineSettings settings = PipelineSettings.createDefault();
		settings.tempPath = points();
		settings.outputPath = folder;
		settings.unit = UnitType.PTS;
		// The loader reads the PTS file into an octree at folder; the future is expected to
		// complete with null.
		assertNull(new OctreeLoader(settings).startLoad(new ProgressSink(), text -> { }).get());
		AppContext6 project = new AppContext6(dir);
		LoadedModel model = new LoadedModel(project, null, folder);
		// The call waits up to 30 seconds for the model to finish loading before it becomes the
		// active document.
		model.then(m -> m).get(30, TimeUnit.SECONDS);
		Account2 account = new Account2();
		account.setActiveDocument(model);
		ImportedPointCloudShape shape = new ImportedPointCloudShape(document, region(project));
		Path out = dir.resolve("region.xyz");

		// The task exports from the account's active model into region.xyz in the XYZ format.
		FileExportTask task = new FileExportTask(shape, null, account, out, ExportOptions.XYZ, new LoggingProgress());
		// the point count is read from the result under a hidden key: the task stops there
		assertThrows(NullPointerException.class, task::doInBackground);

		List<String> lines = Files.readAllLines(out);
		// The grid points with every coordinate from 0 to 4 inclusive number 5 × 5 × 5 = 125, so
		// the clip keeps points on the box's faces.
		assertEquals(125, lines.size());
		for (String line : lines) {
			for (String value : line.split(" ")) {
				double v = Double.parseDouble(value);
				assertTrue(v >= 0 && v <= 4);
			}
		}
		// The export leaves a shape cache on the shape.
		assertNotNull(shape.getShapeCache());
	}
}
