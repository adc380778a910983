/*
 * Builds the report window for one file with four findings. It checks that the errors land in one
 * group panel: their count, then each signature followed by its indented line numbers. The window
 * title is expected to read 4.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Component;
import java.awt.Container;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

class MainTest {

	@Test
	void reportGroupsVisibleFindingsBySeverityAndSignature() throws Exception {
		Report report = new Report(List.of(
				new Finding(Severity.ERROR, "open()", 3, false),
				new Finding(Severity.ERROR, "open()", 7, false),
				new Finding(Severity.ERROR, "close()", 9, false),
				new Finding(Severity.WARNING, "read()", 4, true)));
		FileScan scan = new FileScan(Path.of("/data/scan.txt"), report);
		Main[] main = new Main[1];
		// The window is built on the event thread; a one-element array carries it out of the
		// lambda.
		SwingUtilities.invokeAndWait(() -> main[0] = new Main(null, scan));

		List<FindingGroupPanel> groups = new ArrayList<>();
		collect(main[0].get().getContentPane(), groups);
		assertEquals(1, groups.size());
		assertEquals("3\nopen()\n    3, 7\nclose()\n    9\n", groups.get(0).getContent());
		assertEquals("4", main[0].get().getTitle());
		main[0].get().dispose();
	}

	/**
	 * Recursive search that collects every FindingGroupPanel; the children of a matched panel are
	 * not searched.
	 */
	private static void collect(Container container, List<FindingGroupPanel> groups) {
		for (Component child : container.getComponents()) {
			if (child instanceof FindingGroupPanel) {
				groups.add((FindingGroupPanel) child);
			} else if (child instanceof Container) {
				collect((Container) child, groups);
			}
		}
	}
}
