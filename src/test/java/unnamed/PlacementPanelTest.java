/*
 * Tests that a placement panel built without a category holds no components.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class PlacementPanelTest {

	@Test
	void aPanelWithoutACategoryStaysEmpty() {
		PlacementPanel panel = new PlacementPanel(new BaseDialog("placement", MainFrame4Test.frame(), (byte) 0), null);
		assertEquals(0, panel.getComponentCount());
	}
}
