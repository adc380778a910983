/*
 * Creates an application folder and a project folder and builds a PathChooserPanel with the
 * relative name data. It then switches the panel's kind between PROJECT and APPLICATION. After
 * each setKind and refresh, the path is the chosen root resolved against data.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class PathChooserPanelTest {

	@TempDir
	Path dir;

	@Test
	void folderFollowsTheChosenRoot() {
		Path app = dir.resolve("app");
		Path project = dir.resolve("project");
		assertTrue(app.toFile().mkdir() && project.toFile().mkdir());
		PathChooserPanel panel = new PathChooserPanel(null, app.toString(), project.toString(), "Data", "data", "", true, false, false);
		List<ThreeSlotHolder> events = new ArrayList<>();
		panel.addPathChangeListener(new ActionTarget() {
			@Override
			public void onPathChanged(ThreeSlotHolder event) {
				events.add(event);
			}
		});

		panel.setKind(PathKind.PROJECT);
		panel.refresh();
		assertEquals(PathKind.PROJECT, panel.getKind());
		assertEquals(project.resolve("data"), panel.getPath());

		panel.setKind(PathKind.APPLICATION);
		panel.refresh();
		assertEquals(PathKind.APPLICATION, panel.getKind());
		assertEquals(app.resolve("data"), panel.getPath());
		assertTrue(panel.isRelativePath());
		// The listener was added after construction, so only the two kind switches are counted
		// here.
		assertEquals(2, events.size());
	}
}
