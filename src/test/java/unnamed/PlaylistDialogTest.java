/*
 * Checks that PlaylistDialog's class initialisation fails with an IllegalArgumentException as its
 * cause. It also exercises Playlist's add and remove rules directly.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.nio.file.Paths;

import org.junit.jupiter.api.Test;

class PlaylistDialogTest {

	@Test
	void theDialogStopsAtTheHiddenEndingsOfItsMediaFilter() {
		Throwable stop = assertThrows(ExceptionInInitializerError.class, () -> new PlaylistDialog(null));
		assertInstanceOf(IllegalArgumentException.class, stop.getCause());
	}

	@Test
	void filesAreAddedOnceAsImagesOrVideosAndRemovingMovesTheCurrentItem() {
		Playlist playlist = new Playlist("tour");
		// addFile returns the item's index: a.png goes to 0 and b.MP4 to 1. Adding a.png again
		// with the first flag false returns its existing index 0; with that flag true it is added
		// a second time, at 2.
		assertEquals(0, playlist.addFile(Paths.get("a.png"), false, true));
		assertEquals(1, playlist.addFile(Paths.get("b.MP4"), false, false));
		assertEquals(0, playlist.addFile(Paths.get("a.png"), false, false));
		assertEquals(2, playlist.addFile(Paths.get("a.png"), true, false));
		// The extension picks the item type: png gives an image and upper-case MP4 a video.
		assertInstanceOf(ImageItem.class, playlist.getItems().get(0));
		assertInstanceOf(VideoItem.class, playlist.getItems().get(1));

		playlist.addFile(Paths.get("b.MP4"), false, true);
		// The items are a, b, a, with b current after the last add. Removing index 0 leaves b
		// current at index 0. Removing b with the flag set leaves a.png current, and removing the
		// last item leaves none.
		playlist.removeItem(0, false);
		assertSame(playlist.getItems().get(0), playlist.getCurrentItem());
		playlist.removeItem(0, true);
		assertEquals(Paths.get("a.png"), playlist.getCurrentItem().getLocation());
		playlist.removeItem(0, false);
		assertNull(playlist.getCurrentItem());
	}
}
