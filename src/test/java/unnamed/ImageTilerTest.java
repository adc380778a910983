/*
 * Writes a 2048 by 1024 JPEG panorama, red on the left half and blue on the right, with a white
 * strip 10 pixels wide at the right edge, and checks the tiler's output. Tiles come out mirrored
 * and in reverse order: tile 0_0 is blue with white at its left edge, and tile 0_1 is red. The
 * tiler also writes a settings file holding the column count and type, and reports full progress.
 * A missing source makes generateTiles return false.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Path;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ImageTilerTest {

	@Test
	void cutsTheImageIntoMirroredTilesInReverseOrderAndWritesItsSettings(@TempDir Path dir) throws Exception {
		BufferedImage image = new BufferedImage(2048, 1024, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		g.setColor(Color.RED);
		g.fillRect(0, 0, 1024, 1024);
		g.setColor(Color.BLUE);
		g.fillRect(1024, 0, 1024, 1024);
		g.setColor(Color.WHITE);
		g.fillRect(2038, 0, 10, 1024);
		g.dispose();
		File source = dir.resolve("pano.jpg").toFile();
		ImageIO.write(image, "jpg", source);
		BackgroundTask task = new BackgroundTask();

		ImageTiler tiler = new ImageTiler(0, "pano", new SourceInfo(source), source, dir);
		assertTrue(tiler.generateTiles(task));

		BufferedImage first = ImageIO.read(dir.resolve("pano/pano_tile_0_0.jpg").toFile());
		BufferedImage second = ImageIO.read(dir.resolve("pano/pano_tile_0_1.jpg").toFile());
		assertEquals(1024, first.getWidth());
		// JPEG compression shifts colours, so a channel is compared against 200 rather than an
		// exact value.
		assertTrue(new Color(first.getRGB(500, 500)).getBlue() > 200);
		// The white strip at x 2038 to 2047 lands at x 0 to 9 of the first tile once mirrored, so
		// x 3 is white.
		assertTrue(new Color(first.getRGB(3, 500)).getGreen() > 200);
		assertTrue(new Color(second.getRGB(500, 500)).getRed() > 200);
		assertEquals(100, task.getProgressModel().getValue());
		// The settings are read from pano/pano; 2 columns is 2048 divided by the 1024-pixel tile
		// width.
		Config settings = new Config(dir.resolve("pano/pano"), null, true);
		assertEquals("2", settings.getMetadata().getProperty("columns"));
		assertEquals("UHD", settings.getMetadata().getProperty("type"));
	}

	@Test
	void unreadableSourceGivesNoTiles(@TempDir Path dir) {
		File source = dir.resolve("missing.jpg").toFile();
		ImageTiler tiler = new ImageTiler(0, "pano", new SourceInfo(source), source, dir);
		assertFalse(tiler.generateTiles(new BackgroundTask()));
	}
}
