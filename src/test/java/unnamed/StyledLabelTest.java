/*
 * Checks how a label shows a status text: bold, one point larger than its current font, and opaque
 * on a background derived from the foreground colour.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.Font;

import org.junit.jupiter.api.Test;

class StyledLabelTest {

	@Test
	void displayShowsTextOnDerivedBackgroundInBold() {
		StyledLabel label = new StyledLabel("");
		// With a custom 11-point plain font, display makes it bold at 12 points.
		label.setCustomFont(new Font(Font.SANS_SERIF, Font.PLAIN, 11));
		label.display("Saved", 0, null, Color.BLACK, null, null);
		assertEquals("Saved", label.getText());
		assertEquals(Color.BLACK, label.getForeground());
		// The background is not passed in; it comes from the foreground through
		// `Binder.deriveColor`.
		assertEquals(Binder.deriveColor(Color.BLACK), label.getBackground());
		assertTrue(label.isOpaque());
		assertEquals(Font.BOLD, label.getFont().getStyle());
		assertEquals(12, label.getFont().getSize());

		// Without a custom font, the label's own default font still grows by one point.
		StyledLabel plain = new StyledLabel("");
		int size = plain.getFont().getSize();
		plain.display("Saved", 0, null, Color.BLACK, null, null);
		assertEquals(size + 1, plain.getFont().getSize());
	}
}
