/*
 * Builds an OptionsDialog2 from a fresh AppContext3 context and checks that its tabbed pane, the
 * first content component, ends up with no tabs.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;

import javax.swing.JTabbedPane;

import org.junit.jupiter.api.Test;

class OptionsDialog2Test {

	@Test
	void layoutStopsAtTheHiddenRegionName() {
		OptionsDialog2 dialog = new OptionsDialog2(null, new AppContext3().getContext());
		assertEquals(0, ((JTabbedPane) dialog.getContentPane().getComponent(0)).getTabCount());
		dialog.dispose();
	}
}
