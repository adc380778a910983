/*
 * Places a scan file with a mask and a primary image beside it, then runs a layer render task for
 * the primary layer. Both tests call schedule before buildPrimaryTask and execute. The primary
 * handle yields the texture once execute has finished, and the owner ends with a status naming the
 * file and the layer, with nothing pending. Without the side images there is no primary task and
 * execute reports false.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.image.BufferedImage;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.imageio.ImageIO;

import org.jogamp.java3d.Texture;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import pipeline.TaskHandle;

class LayerRenderTaskTest {

	@Test
	void loadsTheMaskAndThenThePrimaryTexture(@TempDir Path dir) throws Exception {
		Files.writeString(dir.resolve("scan.e57"), "scan");
		// The side images are named after the scan's base name plus _primary_mask.png and
		// _primary.png.
		ImageIO.write(new BufferedImage(8, 4, BufferedImage.TYPE_INT_ARGB), "png", dir.resolve("scan_primary_mask.png").toFile());
		ImageIO.write(new BufferedImage(16, 8, BufferedImage.TYPE_INT_RGB), "png", dir.resolve("scan_primary.png").toFile());
		ResolutionSource owner = new ResolutionSource();
		DataSource<?> source = new DataSource<>(new Config(), dir.resolve("scan.e57"), false);
		ProgressSink progress = new ProgressSink();

		LayerRenderTask task = new LayerRenderTask(owner, source, LayerType.PRIMARY, 1);
		task.schedule(progress, new TaskOptions());
		TaskHandle primary = task.buildPrimaryTask();

		assertTrue(task.execute().get());
		Texture texture = primary.whenReady().get();
		// A width of 16 shows that the texture comes from the primary image, not from the
		// 8-pixel-wide mask.
		assertEquals(16, texture.getWidth());
		assertEquals("scan.e57 primary", owner.getStatus());
		assertEquals(null, owner.getPending());
	}

	@Test
	void sourceWithoutItsLayersLoadsNothing(@TempDir Path dir) throws Exception {
		ResolutionSource owner = new ResolutionSource();
		LayerRenderTask task = new LayerRenderTask(owner, new DataSource<>(new Config(), dir.resolve("scan.e57"), false),
				LayerType.PRIMARY, 1);
		// No progress sink is passed here; null is accepted for a source without layers.
		task.schedule(null, new TaskOptions());
		assertEquals(null, task.buildPrimaryTask());
		assertFalse(task.execute().get());
	}
}
