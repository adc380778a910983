/*
 * Drives a Session over temporary folders: processing a panorama into an existing station writes
 * the image and a settings file that records the scan type and origin, processing a UHD scan
 * writes tiles below a folder named after the scan, and the name and image checks refuse taken
 * names, names with a slash, and images that are not 2:1 panoramas.
 */
package core;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.image.BufferedImage;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import unnamed.Config;
import unnamed.ConsoleProgress;
import unnamed.EntityContext;
import unnamed.Frame2;
import unnamed.ImageResult;
import unnamed.ImageSize;
import unnamed.ScanType;
import unnamed.TaskStatus;

class SessionTest {

	private static ImageResult panorama(int width) {
		ImageResult image = ImageResult.of(TaskStatus.UNKNOWN);
		// The height is half the width, a 2:1 image; the 300x200 image in the last test is
		// refused.
		image.setImage(new BufferedImage(width, width / 2, BufferedImage.TYPE_INT_RGB));
		return image;
	}

	@Test
	void writesTheImageAndItsPlaceIntoTheChosenStation(@TempDir Path root) throws Exception {
		// The test expects the first station's files under north/, the folder made here.
		Files.createDirectories(root.resolve("north"));
		Frame2 place = new Frame2();
		// Translation (1, 2, 3); the settings file's origin is later expected to read y = 2.0.
		place.setTranslation(new org.jogamp.vecmath.Vector3d(1, 2, 3));
		Session session = Session.create(root, place, ScanType.PANO, ImageSize._8K, "scan", false, false);
		EntityContext station = session.getStations().get(0);

		// join waits for processing to end, so the status and the files are checked only once it
		// is complete.
		session.process(panorama(400), null, station, true, new ConsoleProgress()).join();

		assertEquals(TaskStatus.SUCCESS, session.getStatus());
		Path image = root.resolve("north/scan.png");
		assertTrue(Files.isRegularFile(image));
		assertEquals(image.toString(), station.getFileName());
		Config settings = new Config(root.resolve("north/scan.cfg"), null, true);
		assertEquals("PANO", settings.getMetadata().getProperty("type"));
		assertEquals(2.0, settings.getOrigin().y);
	}

	@Test
	void cutsAnUhdImageIntoTiles(@TempDir Path root) throws Exception {
		Session session = Session.create(root, new Frame2(), ScanType.UHD, ImageSize._8K, "scan", false, false);

		session.process(panorama(2048), null, null, true, new ConsoleProgress()).join();

		assertEquals(TaskStatus.SUCCESS, session.getStatus());
		// Tiles are expected inside scan/scan below the root, the scan name given to create being
		// used at both levels.
		try (var files = Files.list(root.resolve("scan/scan"))) {
			assertTrue(files.count() > 0);
		}
	}

	@Test
	void refusesTakenNamesAndImagesThatAreNoPanoramas(@TempDir Path root) throws Exception {
		Files.createDirectories(root.resolve("north"));
		// null is passed for the place here; the name and image checks still run without it.
		Session session = Session.create(root, null, ScanType.PANO, ImageSize._8K, "scan", false, false);

		assertTrue(session.validateName(true, "south"));
		// north is refused because its folder already exists, and a/b because it holds a slash.
		assertEquals(false, session.validateName(true, "north"));
		assertEquals(false, session.validateName(true, "a/b"));
		assertEquals(false, Session.isSupported(new BufferedImage(300, 200, BufferedImage.TYPE_INT_RGB)));
	}
}
