/*
 * Builds a one-item document in a temporary folder, runs the export worker's background step
 * directly on the test thread, and checks the written XYZ lines and the final progress. A Swing
 * timer disposes any showing dialog every 200 ms while the export runs, so a modal question cannot
 * block the call. The timer is stopped in a finally block, so it never outlives the test.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Window;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.Timer;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import geometry.Point3;

class ExportWorkerTest {

	@TempDir
	Path dir;

	@Test
	void writesTheItemsAsAnXyzFile() throws Exception {
		Document3 doc = new Document3("site");
		// The document's location decides where the export writes: the file is expected at
		// dir/site.xyz, named after the document title.
		doc.setLocation(dir.toFile());
		doc.addItem(new ArcShape("seam", doc, List.of(new Point3(1, 2, 3), new Point3(4, 5, 6)), false, 0.5f));
		PanelModel panel = new PanelModel();
		ExportWorker worker = new ExportWorker(new ViewContext(new ViewHost() {
			public Window getWindow() {
				return null;
			}

			public List<BaseSurface> getSurfaces() {
				return List.of();
			}
		}), panel, "", doc, new Messages(""), 0.1, 0.0, false);
		// closes the question that follows the export (no offset processing)
		Timer closer = new Timer(200, e -> {
			for (Window w : Window.getWindows())
				if (w instanceof JDialog && w.isShowing())
					w.dispose();
		});
		closer.start();
		try {
			worker.doInBackground();
		} finally {
			closer.stop();
		}

		List<String> lines = Files.readAllLines(dir.resolve("site.xyz"));
		// Points are written one per line in item order with six decimals, so (1, 2, 3) becomes
		// "1.000000 2.000000 3.000000".
		assertEquals(List.of("1.000000 2.000000 3.000000", "4.000000 5.000000 6.000000"), lines);
		assertEquals(100, worker.getProgressModel().getValue());
	}
}
