/*
 * Runs the check task on the test thread against a temporary project folder. It verifies that the
 * task loads the properties file named after the point, and that it drives both its own progress
 * model and the panel's progress to completion.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import geometry.Point32;

class CheckTaskTest {

	@TempDir
	Path project;

	@Test
	void loadsThePropertiesKeptForThePoint() throws IOException {
		Point32 point = new Point32(1, 2.5, -3);
		// the success flag stands under the task's own key, which this build reads as ""
		Files.writeString(project.resolve(PropertyLoader.keyOf(point) + ".properties"), "material=steel\n=true\n");
		PanelModel panel = new PanelModel();
		CheckTask task = new CheckTask(panel, point, new AppContext6(project));

		// doInBackground is called directly rather than through a worker, so its result and
		// progress can be checked as soon as it returns.
		task.doInBackground();

		assertEquals("steel", task.getResult().getString("material", null));
		// Completion shows as 100 on the task's progress model and as 1.0 on the panel, and the
		// panel's bar must no longer be indeterminate.
		assertEquals(100, task.getProgressModel().getValue());
		assertEquals(1.0, panel.getProgress());
		assertTrue(!panel.getProgressBar().isIndeterminate());
	}
}
