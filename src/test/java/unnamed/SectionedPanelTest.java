/*
 * Builds a sectioned panel on the event thread with only the header and footer flags set, and
 * checks that only the top and bottom panels are added, in that order, and that only their hooks
 * run, top before bottom.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Component;
import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

class SectionedPanelTest {

	@Test
	void buildsOnlyTheFlaggedSections() throws Exception {
		List<String> hooks = new ArrayList<>();
		SwingUtilities.invokeAndWait(() -> {
			// The flags are OR-ed into one byte; the middle flag is left out, so its panel and
			// hook are skipped.
			SectionedPanel panel = new SectionedPanel((byte) (SectionedPanel.FLAG_HEADER | SectionedPanel.FLAG_FOOTER)) {
				@Override
				protected void afterTop() { hooks.add("top"); }
				@Override
				protected void afterMiddle() { hooks.add("middle"); }
				@Override
				protected void afterBottom() { hooks.add("bottom"); }
			};
			assertArrayEquals(new Component[] { panel.topPanel, panel.bottomPanel }, panel.getComponents());
		});
		assertEquals(List.of("top", "bottom"), hooks);
	}
}
