/*
 * Checks that CursorHelper makes a custom cursor from a readable icon and keeps its label. It also
 * checks that the static instance has the default cursor, and that a file which is not an image
 * gives a null cursor rather than an exception.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.awt.Cursor;
import java.awt.Point;
import java.awt.image.BufferedImage;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class CursorHelperTest {

	@Test
	void buildsACustomCursorFromAnIcon(@TempDir Path dir) throws Exception {
		Path icon = dir.resolve("pen.png");
		// A blank 16 by 16 PNG is enough for a custom cursor.
		ImageIO.write(new BufferedImage(16, 16, BufferedImage.TYPE_INT_ARGB), "png", icon.toFile());
		CursorHelper helper = new CursorHelper(icon.toUri().toURL(), new Point(1, 1), "pen");
		assertEquals(Cursor.CUSTOM_CURSOR, helper.getCursor().getType());
		assertEquals("pen", helper.getLabel());
		assertEquals(Cursor.DEFAULT_CURSOR, CursorHelper.instance.getCursor().getType());

		// Plain text behind the URL; the helper must not fail, only leave the cursor null.
		Path text = Files.writeString(dir.resolve("pen.txt"), "not an image");
		assertNull(new CursorHelper(text.toUri().toURL(), new Point(1, 1), "pen").getCursor());
	}
}
