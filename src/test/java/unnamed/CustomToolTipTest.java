/*
 * Paints the tooltip into an 80×40 image. A pixel inside the box must be 0x66A2D6, and the
 * top-left corner must stay black, outside the rounded edge.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

import javax.swing.JButton;

import org.junit.jupiter.api.Test;

class CustomToolTipTest {

	@Test
	void paintsALightBlueRoundedBox() {
		JButton button = new JButton();
		button.setToolTipText("tip");
		CustomToolTip tip = new CustomToolTip();
		tip.setComponent(button);
		tip.setSize(80, 40);
		BufferedImage image = new BufferedImage(80, 40, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		tip.paintComponent(g);
		g.dispose();
		assertEquals(0x66A2D6, image.getRGB(70, 20) & 0xFFFFFF);
		assertEquals(0, image.getRGB(1, 1) & 0xFFFFFF);
	}
}
