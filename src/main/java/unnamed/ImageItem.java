package unnamed;

import java.awt.image.BufferedImage;
import java.nio.file.Path;

/** An image file of a playlist. */
public class ImageItem extends PlaylistItem {

	public ImageItem(Path location) {
		super(location);
	}

	/** The image read from the file; null when it can't be read. */
	public BufferedImage getImage() {
		// The image is read anew on each call; nothing is cached.
		return ImageUtil.read(getLocation().toFile());
	}
}
