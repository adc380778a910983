/*
 * Paints a 2 by 2 image into a 20 by 20 panel and samples the result. The red bottom-right pixel
 * should fill the lower-right 10 by 10 quarter.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

import org.junit.jupiter.api.Test;

class ImagePanelTest {

	@Test
	void paintsImageStretchedToPanel() {
		BufferedImage image = new BufferedImage(2, 2, BufferedImage.TYPE_INT_RGB);
		image.setRGB(1, 1, Color.RED.getRGB());
		ImagePanel panel = new ImagePanel();
		panel.setImage(image);
		panel.setSize(20, 20);

		BufferedImage screen = new BufferedImage(20, 20, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = screen.createGraphics();
		panel.paintComponent(g);
		g.dispose();
		assertEquals(Color.RED.getRGB(), screen.getRGB(15, 15));
		// (5, 5) lies in the black top-left quarter; 0xFF000000 is opaque black as getRGB returns
		// it.
		assertEquals(0xFF000000, screen.getRGB(5, 5));
	}
}
