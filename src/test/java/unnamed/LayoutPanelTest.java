/*
 * Builds the layout palette and checks its three tool groups, with six components in the first and
 * four in the last. It also checks that marking the context busy disables the first component of
 * the first group.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import org.junit.jupiter.api.Test;

class LayoutPanelTest {

	@Test
	void paletteHoldsThreeGroupsThatWaitWhileTheContextIsBusy() {
		AppContext7 context = new AppContext7();
		LayoutPanel panel = new LayoutPanel(context, 2);
		assertEquals(3, panel.getComponentCount());
		ToolGroupPanel left = (ToolGroupPanel) panel.getComponent(0);
		assertEquals(6, left.getComponentCount());
		assertEquals(4, ((ToolGroupPanel) panel.getComponent(2)).getComponentCount());

		context.setBusy(true);
		assertFalse(left.getComponent(0).isEnabled());
	}
}
