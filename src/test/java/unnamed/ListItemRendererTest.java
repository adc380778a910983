/*
 * Renders a two-element string array, label text then icon file name, through the list renderer
 * and checks the label text and a 16-pixel icon width.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;

import javax.swing.JLabel;
import javax.swing.JList;

import org.junit.jupiter.api.Test;

class ListItemRendererTest {

	@Test
	void rendersTextWithIcon() {
		ListItemRenderer renderer = new ListItemRenderer();
		JLabel label = (JLabel) renderer.getListCellRendererComponent(new JList<>(), new String[] {"Scan", "scan.png"}, 0, false, false);
		assertEquals("Scan", label.getText());
		assertEquals(16, label.getIcon().getIconWidth());
	}
}
