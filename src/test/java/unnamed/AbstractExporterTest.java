/*
 * Checks an exporter made from an anonymous AbstractExporter subclass: exporting an element tree
 * gives one row per element holding that element's items and logs the item counts through the
 * context's progress listener, and writing a row tree gives an archive whose metadata carries the
 * root's name.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class AbstractExporterTest {

	/**
	 * getRootRow returns null; the tests use only the methods the exporter inherits.
	 */
	private static AbstractExporter exporter(Context context) {
		return new AbstractExporter(context) {
			@Override
			public DataSet getRootRow() {
				return null;
			}
		};
	}

	@Test
	void exportsOneRowPerElementHoldingTheElementsItems() {
		Element3 plant = new Element3();
		plant.setName("plant");
		Element3 pump = new Element3();
		pump.setName("pump");
		plant.addChild(pump);
		PointStore points = new PointStore(0, "pump", new float[] { 1, 2, 3 });
		pump.addItem(points);
		Document3 model = new Document3("model");
		List<String> logged = new ArrayList<>();
		Context context = new Context(new File("plant.txt"));
		// The listener collects every info message into logged, so the log text can be compared
		// afterwards.
		context.setProgressListener(new ConsoleProgress() {
			@Override
			public void logInfo(String msg) {
				logged.add(msg);
			}
		});

		// The model, wrapped in a ModelSource, becomes the parent of the new rows; most other
		// arguments are null or false.
		Document3 rows = exporter(context).exportRows(null, plant, new ModelSource(model), null, false, false,
				new ConsoleProgress(), null, false, null);

		assertEquals("plant", rows.getName());
		// The top row hangs under the model that was passed in.
		assertSame(model, rows.getParent());
		List<Document3> below = new ArrayList<>();
		rows.forEachGroup(below::add);
		assertEquals(1, below.size());
		assertEquals("pump", below.get(0).getName());
		// The pump row holds the very PointStore that was added to pump.
		assertEquals(List.of(points), below.get(0).getItems());
		// the count of items, then the count per kind of item
		assertEquals(List.of("1", Item.kindName(0) + "1"), logged);
	}

	@Test
	void writesTheRowTreeAsAnArchive(@TempDir Path dir) throws Exception {
		Document3 rows = new Document3("plant");
		rows.addChild(new Document3("pump"));
		File file = dir.resolve("plant.msz").toFile();

		AbstractExporter.writeResult(rows, file.getPath());

		try (FileInputStream in = new FileInputStream(file)) {
			BinaryReader reader = new BinaryReader(in);
			assertEquals("plant", MetadataReader.read(reader, new ConsoleProgress()).get("name"));
			// The int read right after the metadata is expected to be 2; the tree holds two rows,
			// plant and pump.
			assertEquals(2, reader.readInt());
		}
	}
}
