/*
 * Exercises a document session and its dockable view on the Swing event thread. The tests cover
 * construction of the dockable view, moving back and forth through the history of shown documents,
 * and loading the image layers that sit beside a document's source file. The layer test writes its
 * files to a temporary folder and then polls the shared texture loader's status, because that
 * loading finishes on another thread.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.awt.image.BufferedImage;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.swing.SwingUtilities;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ContentDockableTest {

	@Test
	void theViewStopsAtTheHiddenPrefixOfItsDockId() throws Exception {
		// invokeAndWait runs the assertion on the event thread; a failure there surfaces as an
		// exception from invokeAndWait and fails the test.
		SwingUtilities.invokeAndWait(() -> assertThrows(IllegalArgumentException.class,
				() -> new ContentDockable(new AppContext7(), 1, "source")));
	}

	@Test
	void theHistoryOfTheShownDocumentsGoesBackAndForthAndTellsItsListeners() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			Session content = new Session(new AppContext7());
			List<ImageEvent.Type> events = new ArrayList<>();
			content.attach(event -> events.add(event.getType()));
			Config first = new Config(Paths.get("first.cfg"), Map.of("name", "first"), false);
			Config second = new Config(Paths.get("second.cfg"), Map.of("name", "second"), false);
			content.setDocument(first);
			content.setDocument(second);
			// Showing a second document pushes the first onto the back history and leaves the
			// forward history empty.
			assertEquals(1, content.getPreviousEntries().length);
			assertEquals(0, content.getNextEntries().length);

			// Stepping back makes the first document current again and moves the second onto the
			// forward list.
			content.previous();
			assertSame(first, content.getDocument());
			assertEquals(0, content.getPreviousEntries().length);
			assertEquals(1, content.getNextEntries().length);
			// Showing a document after stepping back clears the forward list and leaves one back
			// entry.
			content.setDocument(second);
			assertEquals(1, content.getPreviousEntries().length);
			assertEquals(0, content.getNextEntries().length);
			// The first notification the listener receives is a history change.
			assertEquals(ImageEvent.Type.EVT_TYPE_HISTORY_CHANGE, events.get(0));
		});
	}

	@Test
	void aDocumentShownLoadsTheLayersOfItsSource(@TempDir Path dir) throws Exception {
		Files.writeString(dir.resolve("site.e57"), "scan");
		// The layer images share the source's base name, site, with a suffix for each layer, and
		// are written to the same folder as the source.
		ImageIO.write(new BufferedImage(8, 4, BufferedImage.TYPE_INT_ARGB), "png", dir.resolve("site_primary_mask.png").toFile());
		ImageIO.write(new BufferedImage(16, 8, BufferedImage.TYPE_INT_RGB), "png", dir.resolve("site_primary.png").toFile());
		Config document = new Config(dir.resolve("site.cfg"), Map.of("source", "site.e57"), false);
		SwingUtilities.invokeAndWait(() -> new Session(new AppContext7()).setDocument(document));
		// Polls up to 300 times at 100 ms, about 30 seconds in all, until the shared loader
		// reports the source file and the primary layer.
		for (int i = 0; i < 300 && !ResolutionSource.textureLoader.getStatus().equals("site.e57 primary"); i++)
			Thread.sleep(100);
		assertEquals("site.e57 primary", ResolutionSource.textureLoader.getStatus());
	}
}
