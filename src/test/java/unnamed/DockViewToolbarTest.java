/*
 * Tests that the dock toolbar folds and unfolds the split pane from its mode toggle, and that it
 * can be built with the 3D view enabled but without a real dock. All Swing work runs on the event
 * dispatch thread.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import javax.swing.JLabel;
import javax.swing.JSplitPane;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

class DockViewToolbarTest {

	@Test
	void modeToggleFoldsAndUnfoldsTheSplit() throws Exception {
		// invokeAndWait hands a failed assertion on the event thread back to this thread as an
		// exception, so the test still fails.
		SwingUtilities.invokeAndWait(() -> {
			JSplitPane split = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, new JLabel("3D"), new JLabel("side"));
			split.setOneTouchExpandable(true);
			// Giving the split a size and laying it out makes divider locations real; without
			// that, the location read back would not show a fold.
			split.setSize(400, 200);
			split.setDividerLocation(200);
			split.doLayout();
			AppContext7 context = new AppContext7();
			context.setSplitPane(split);
			DockViewToolbar toolbar = new DockViewToolbar(context, 0);

			toolbar.modeToggle.setSelected(true);
			int folded = split.getDividerLocation();
			toolbar.modeToggle.setSelected(false);
			int unfolded = split.getDividerLocation();

			// Folding must move the divider left of its starting 200, and unfolding must move it
			// right of the folded place.
			assertTrue(folded < 200, "folded at " + folded);
			assertTrue(unfolded > folded, "unfolded at " + unfolded);
		});
	}

	@Test
	void withThe3dViewButNoDockTheToolbarIsStillBuilt() throws Exception {
		// The feature flag is global state, so the finally block turns it off again for the other
		// tests.
		FeatureFlag.view3D.setEnabled(true);
		try {
			SwingUtilities.invokeAndWait(() -> {
				AppContext7 context = new AppContext7();
				context.setSplitPane(new JSplitPane());
				assertNotNull(new DockViewToolbar(context, 0).getViewToggle());
			});
		} finally {
			FeatureFlag.view3D.setEnabled(false);
		}
	}
}
