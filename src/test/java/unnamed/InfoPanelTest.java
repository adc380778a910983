/*
 * Sets the info panel's label text and checks that the label shows it in an 11-point font.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class InfoPanelTest {

	@Test
	void labelShowsTheTextInTheSmallFont() {
		InfoPanel panel = new InfoPanel(new AppContext3());
		panel.setLabelText("3 points");
		assertEquals("3 points", panel.getLabel().getText());
		assertEquals(11, panel.getLabel().getFont().getSize());
	}
}
