/*
 * Builds a small project in a temp folder: a source scan, a colour PNG and a depth PNG, a pack,
 * and a config naming both. It then checks PackExporter's two export methods and their status
 * codes. exportAll should render a JPEG for the first layer only, with the depth-0 column dark,
 * and copy the config. exportProject should write a pack that PackFile reads back as a ROOT tree,
 * and it should refuse a second run.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class PackExporterTest {

	private static Config project(Path dir) throws Exception {
		Path src = Files.createDirectories(dir.resolve("src"));
		Files.writeString(src.resolve("scan.e57"), "scan");
		BufferedImage colour = new BufferedImage(4, 3, BufferedImage.TYPE_INT_RGB);
		BufferedImage depth = new BufferedImage(4, 3, BufferedImage.TYPE_BYTE_GRAY);
		for (int x = 0; x < 4; x++) {
			for (int y = 0; y < 3; y++) {
				colour.setRGB(x, y, Color.WHITE.getRGB());
				// Column 0 gets depth 0 and columns 1 to 3 get 9. The rendered image is checked to
				// be dark at x = 0 and still white at x = 2.
				depth.getRaster().setSample(x, y, 0, x == 0 ? 0 : 9);
			}
		}
		ImageIO.write(colour, "png", src.resolve("scan_first.png").toFile());
		ImageIO.write(depth, "png", src.resolve("scan_first_depth.png").toFile());
		// The pack is written beside the scan before the config refers to both of them by name.
		new PackFile(src.resolve("scan.pack"), src.resolve("scan.e57"), null, true, LocatorMode.LOCATOR_LEGACY).write(null);
		Files.writeString(src.resolve("project.cfg"), "source=scan.e57\noutput=scan.pack\n");
		return new Config(src.resolve("project.cfg"), null, true);
	}

	@Test
	void exportAllRendersTheSourceLayersThatHaveDepth(@TempDir Path dir) throws Exception {
		Config config = project(dir);
		File output = dir.resolve("out/scan.pack").toFile();

		assertEquals(ExportStatus.SUCCESS, new PackExporter().exportAll(config, output));

		BufferedImage first = ImageIO.read(dir.resolve("out/scan_first.jpg").toFile());
		assertTrue(new Color(first.getRGB(0, 1)).getRed() < 30);
		assertTrue(new Color(first.getRGB(2, 1)).getRed() > 220);
		assertTrue(Files.notExists(dir.resolve("out/scan_second.jpg")));
		assertTrue(Files.exists(dir.resolve("out/project.cfg")));
	}

	@Test
	void exportProjectWritesTheConfiguredPackThatReadsBack(@TempDir Path dir) throws Exception {
		Config config = project(dir);
		Path output = dir.resolve("out/copy.pack");

		assertEquals(ExportStatus.SUCCESS, new PackExporter().exportProject(config, output.toFile()));

		PackFile copy = new PackFile(null, output, null, true, LocatorMode.LOCATOR_LEGACY);
		assertEquals(NodeKind.ROOT, copy.getTree().getKind());
		// The first export already created the out folder, and a second export into it returns
		// ERROR_CREATE_OUT_DIR.
		assertEquals(ExportStatus.ERROR_CREATE_OUT_DIR, new PackExporter().exportProject(config, output.toFile()));
	}

	@Test
	void configuredOutputThatIsNoPackIsRefused(@TempDir Path dir) throws Exception {
		Config config = project(dir);
		// The output property now names the .e57 source instead of a pack.
		config.getMetadata().setProperty("output", "scan.e57");
		assertEquals(ExportStatus.ERROR_INVALID_SOURCE, new PackExporter().exportAll(config, dir.resolve("out/x.pack").toFile()));
	}
}
