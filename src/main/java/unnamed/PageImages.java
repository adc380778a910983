package unnamed;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;

/** The images of a page, kept in the page's folder. */
public class PageImages {

	/** Copies the image into the page's folder; false when it could not be copied. */
	public boolean load(Path image, EntityContext page) {
		try {
			// The folder may not exist yet, and the copy would fail without it.
			Files.createDirectories(page.getDirectory());
			// An image of the same name already in the folder is overwritten.
			Files.copy(image, page.getDirectory().resolve(image.getFileName()), StandardCopyOption.REPLACE_EXISTING);
			return true;
		} catch (IOException e) {
			Log.logger.error(e.getMessage());
			return false;
		}
	}
}
