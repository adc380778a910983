package unnamed;

import java.awt.Image;
import java.awt.image.BufferedImage;
import java.net.URL;

import javax.swing.Icon;
import javax.swing.ImageIcon;

/** Loads the program's icons from the class path. */
public class IconLoader {

	/** The icon {@code folder/name} at {@code size} pixels; a blank icon of that size if there is no such image. */
	public static Icon getIcon(String folder, String name, int size) {
		// An absolute path from the class-path root, with folder and name joined by a slash.
		URL url = IconLoader.class.getResource("/" + folder + "/" + name);
		if (url == null) {
			// A transparent blank of the requested size stands in for a missing image, so getIcon
			// never returns null.
			return new ImageIcon(new BufferedImage(size, size, BufferedImage.TYPE_INT_ARGB));
		}
		// SVG files are rendered at the size; other images are squeezed to size by size, whatever
		// their proportions.
		if (name.endsWith(".svg")) {
			return new ImageIcon(SvgRenderer.renderUrlSquare(url, size));
		}
		return new ImageIcon(new ImageIcon(url).getImage().getScaledInstance(size, size, Image.SCALE_SMOOTH));
	}

	/** The icon {@code folder/name} at {@code size} pixels, as an image icon. */
	public static ImageIcon loadIcon(String folder, String name, int size) {
		// The cast holds because every branch of getIcon builds an ImageIcon.
		return (ImageIcon) getIcon(folder, name, size);
	}

	/** The icon {@code folder/name} at {@code size} pixels. */
	public static ImageIcon load(String folder, String name, int size) {
		return loadIcon(folder, name, size);
	}

	/** The image at the class-path location, or null if there is none. */
	public static BufferedImage loadImage(String path) {
		URL url = IconLoader.class.getResource("/" + path);
		if (url == null) {
			return null;
		}
		try {
			return javax.imageio.ImageIO.read(url);
		} catch (java.io.IOException e) {
			// A file that can't be read gives null, as a missing one does.
			return null;
		}
	}

	/** The coordinates of a point as text, with the decimals of the display options. */
	public static String describe(geometry.Point33 point, Account2 account, DisplayOptions options) {
		// The decimals go into the pattern: 2 gives "%.2f", so 1.5 shows as 1.50.
		String f = "%." + options.getDecimals() + "f";
		return String.format(f + " " + f + " " + f, point.x, point.y, point.z);
	}
}
