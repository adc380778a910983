package unnamed;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.net.URL;

import javax.imageio.ImageIO;

/** Reads the images of polygon fills. */
public class BaseArmoryPolygon {
	private BaseArmoryPolygon() {
	}

	/** The image at the address, or null when there is none or it can't be read. */
	public static BufferedImage readImage(URL url) {
		if (url == null) {
			return null;
		}
		try {
			// ImageIO.read also gives null when no reader knows the format.
			return ImageIO.read(url);
		} catch (IOException e) {
			Log.logError(e, url.toString());
			return null;
		}
	}
}
