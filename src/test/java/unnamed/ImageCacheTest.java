/*
 * Loads one PNG into an image cache twice with a stage worker, then releases it with two cleanup
 * workers, calling doInBackground directly on the test thread. The first cleanup leaves the image
 * cached and the second removes it, matching the two loads.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Path;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ImageCacheTest {

	@Test
	void stageWorkerLoadsAndCleanupWorkerReleases(@TempDir Path dir) throws Exception {
		File file = dir.resolve("a.png").toFile();
		ImageIO.write(new BufferedImage(4, 3, BufferedImage.TYPE_INT_RGB), "png", file);
		ImageCache cache = new ImageCache();
		PanelModel model = new PanelModel();

		new StageWorker(file.getPath(), cache, model).doInBackground();
		new StageWorker(file.getPath(), cache, model).doInBackground();
		// A width of 4 confirms that the cached image is the 4 by 3 file written above.
		assertEquals(4, cache.getCached(file.getPath()).getWidth());

		new MemoryCleanupWorker(file.getPath(), cache, model).doInBackground();
		assertNotNull(cache.getCached(file.getPath()));
		new MemoryCleanupWorker(file.getPath(), cache, model).doInBackground();
		assertNull(cache.getCached(file.getPath()));
	}
}
