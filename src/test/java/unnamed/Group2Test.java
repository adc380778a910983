/*
 * Drives the survey tables tab through its last menu entry to export the active layer's points as
 * an XYZ file. The test polls for a non-empty file up to 300 times at 100 ms, about 30 seconds,
 * while a timer disposes any dialog that would block.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Window;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.Timer;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import geometry.Point3;

class Group2Test {

	@Test
	void theSurveyTablesMenuExportsThePointsOfTheDocumentAsAnXyzFile(@TempDir Path dir) throws Exception {
		Document2 shown = new Document2();
		shown.prepare();
		Document3 site = new Document3("site");
		site.setLocation(dir.toFile());
		site.addItem(new ArcShape("seam", site, List.of(new Point3(1, 2, 3)), false, 0.5f));
		shown.setActiveLayer(site);
		Group2 tab = new Group2(shown, new JFrame(), item -> true);
		List<MenuEntry> entries = tab.buildMenuItems(new ActionContext(null, null, 0, 0));

		// closes the question that follows the export (no offset processing)
		Timer closer = new Timer(200, e -> {
			for (Window w : Window.getWindows())
				if (w instanceof JDialog && w.isShowing())
					w.dispose();
		});
		closer.start();
		try {
			((ActionMenuItem) entries.get(entries.size() - 1)).run();
			Path file = dir.resolve("site.xyz");
			// The loop waits for non-empty content, not just the file's existence, so it does not
			// read a file that has been created but is still empty.
			for (int i = 0; i < 300 && (!Files.exists(file) || Files.readAllLines(file).isEmpty()); i++)
				Thread.sleep(100);
			assertEquals(List.of("1.000000 2.000000 3.000000"), Files.readAllLines(file));
		} finally {
			closer.stop();
		}
	}
}
