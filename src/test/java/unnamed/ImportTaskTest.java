/*
 * Tests importing a CSV table of survey points into the active layer of a document, with and
 * without a project context, and rejecting a table whose header does not match. The tests write
 * each table into a temporary folder, point the task at it with setPath, and then check the tree
 * of the layer and the change events.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ImportTaskTest {

	/**
	 * The header names are hidden strings (empty here), so only a header row of empty names passes; the name separator
	 * is hidden too, so a point is filed one document deeper for each character of its shot name.
	 */
	@Test
	void importsTheSurveyPointsOfATableIntoTheActiveLayer(@TempDir Path dir) throws Exception {
		Path table = dir.resolve("points.csv");
		// The header row has eight empty names and each data row has eight fields, one row per
		// point.
		Files.writeString(table, ",,,,,,,\nZone A,P1,1.5,2.5,3.5,N45E,http://x,first\nZone B,P2,4,5,6,N10W,,second\n");
		Document3 layer = activeLayer();
		List<ChangeType> changes = new ArrayList<>();
		// Every change type that the layer's model source fires is recorded, in order.
		layer.getModelSource().getEventSupport().addListener((type, source) -> changes.add(type));
		ImportTask task = new ImportTask(new AppContext6(dir), null);
		task.setPath(table);

		assertTrue(task.run());

		Document3 p = layer.getChildren().get(0);
		assertEquals("P", p.getName());
		assertEquals("A", p.getChildren().get(0).getItems().get(0).getName());
		assertEquals("B", p.getChildren().get(1).getItems().get(0).getName());
		// Importing the two rows fired exactly three STRUCTURE_MODIFIED events.
		assertEquals(List.of(ChangeType.STRUCTURE_MODIFIED, ChangeType.STRUCTURE_MODIFIED, ChangeType.STRUCTURE_MODIFIED), changes);
	}

	@Test
	void aTaskWithoutAProjectImportsIntoTheOpenDocumentsActiveLayer(@TempDir Path dir) throws Exception {
		Path table = dir.resolve("points.csv");
		Files.writeString(table, ",,,,,,,\nZone A,P1,1.5,2.5,3.5,N45E,http://x,first\n");
		Document3 layer = activeLayer();
		// The task built with no arguments still finds the layer that activeLayer made active.
		ImportTask task = new ImportTask();
		task.setPath(table);

		assertTrue(task.run());
		assertEquals("P", layer.getChildren().get(0).getName());
	}

	/**
	 * Builds a new document, makes a new layer its active layer, and prepares the document
	 * afterwards.
	 */
	private static Document3 activeLayer() {
		Document3 layer = new Document3("survey");
		Document2 document = new Document2();
		document.setActiveLayer(layer);
		document.prepare();
		return layer;
	}

	@Test
	void rejectsATableWhoseHeadersDoNotMatch(@TempDir Path dir) throws Exception {
		Path table = dir.resolve("points.csv");
		Files.writeString(table, "zone,shot,x,y,z,strike,link,notes\nZone A,P1,1,2,3,N,l,n\n");
		ImportTask task = new ImportTask();
		task.setPath(table);

		// With real header names the header does not match, so run returns false and the task
		// records errors.
		assertFalse(task.run());
		assertTrue(task.hasErrors());
	}
}
