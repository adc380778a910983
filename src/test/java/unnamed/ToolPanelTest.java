/*
 * Checks that ToolPanel wraps an inner JPanel of three components, the third of them a plain
 * JToggleButton, and that its preferred size is 99 by 168.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Dimension;

import javax.swing.JPanel;
import javax.swing.JToggleButton;

import org.junit.jupiter.api.Test;

class ToolPanelTest {

	@Test
	void holdsThreeToggleButtons() {
		ToolPanel panel = new ToolPanel(new Document(), null);
		JPanel inner = (JPanel) panel.getComponent(0);
		assertEquals(3, inner.getComponentCount());
		assertEquals(JToggleButton.class, inner.getComponent(2).getClass());
		assertEquals(new Dimension(99, 168), panel.getPreferredSize());
	}
}
