package unnamed;

import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.nio.file.Path;
import java.util.Iterator;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.stream.ImageInputStream;

/**
 * Reading, converting and writing images.
 */
public final class ImageUtil {

	/**
	 * Only static methods; the class is never instantiated.
	 */
	private ImageUtil() {
	}

	public static BufferedImage readImage(String path) throws IOException {
		// ImageIO.read gives null, not an exception, when no installed reader knows the file's
		// format.
		return ImageIO.read(new File(path));
	}

	public static BufferedImage readImageUrl(URL url) throws IOException {
		return ImageIO.read(url);
	}

	public static int getAlpha(java.awt.Color color) {
		return color.getAlpha();
	}

	/** Loads an image file; null when it can't be read. */
	public static BufferedImage load(String path) {
		try {
			return readImage(path);
		} catch (IOException e) {
			// The error is only logged, so callers must check the result for null.
			Log.logger.error(Log.describe(e));
			return null;
		}
	}

	/** The image as TYPE_INT_ARGB (the image itself when it is one already). */
	public static BufferedImage toIntImage(BufferedImage image) {
		// Returns the argument itself here, so changing the result's pixels changes the caller's
		// image.
		if (image.getType() == BufferedImage.TYPE_INT_ARGB)
			return image;
		BufferedImage result = new BufferedImage(image.getWidth(), image.getHeight(), BufferedImage.TYPE_INT_ARGB);
		result.getGraphics().drawImage(image, 0, 0, null);
		return result;
	}

	/** Writes the image in the given format; false when it could not be written. */
	public static boolean write(BufferedImage image, File file, ImageFormat format) {
		try {
			BufferedImage out = image;
			// JPEG holds no alpha, so the pixels are drawn onto an opaque image first; fully
			// transparent pixels come out black.
			if (format == ImageFormat.JPG && image.getColorModel().hasAlpha()) {
				out = new BufferedImage(image.getWidth(), image.getHeight(), BufferedImage.TYPE_INT_RGB);
				out.getGraphics().drawImage(image, 0, 0, null);
			}
			// Also false when no writer for the format name is installed.
			return ImageIO.write(out, format.formatName(), file);
		} catch (IOException e) {
			Log.logger.error(Log.describe(e));
			return false;
		}
	}

	public static boolean write(BufferedImage image, Path file, ImageFormat format) {
		return write(image, file.toFile(), format);
	}

	/** Loads an image file; null when it can't be read. */
	public static BufferedImage readImage(Path path) {
		// Unlike readImage(String), this overload logs a failure and gives null instead of
		// throwing.
		return load(path.toString());
	}

	/** The width and height of an image file, read from its header; null when it can't be read. */
	public static Dimension readDimensions(File file) {
		try (ImageInputStream in = ImageIO.createImageInputStream(file)) {
			Iterator<ImageReader> readers = in == null ? null : ImageIO.getImageReaders(in);
			if (readers == null || !readers.hasNext()) {
				return null;
			}
			ImageReader reader = readers.next();
			try {
				reader.setInput(in);
				// Only the first image's size is read from the header; the pixels are not decoded.
				return new Dimension(reader.getWidth(0), reader.getHeight(0));
			} finally {
				// Released in finally, so the reader is freed when reading the size throws too.
				reader.dispose();
			}
		} catch (IOException e) {
			// Unlike load, a failure here is not logged.
			return null;
		}
	}

	/** The image scaled to the size with the given {@link java.awt.Image} scaling hint. */
	public static BufferedImage scale(BufferedImage image, int width, int height, int hints) {
		BufferedImage scaled = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
		Graphics2D g = scaled.createGraphics();
		g.drawImage(image.getScaledInstance(width, height, hints), 0, 0, null);
		g.dispose();
		return scaled;
	}

	/** The image scaled down so that neither side is longer than {@code max}; the image itself when it fits. */
	public static BufferedImage scaleToMax(BufferedImage image, int max) {
		// A null image passes through, and an image that fits is returned as is, not copied.
		if (image == null || (image.getWidth() <= max && image.getHeight() <= max)) {
			return image;
		}
		// Example: 4000×3000 with max 1000 gives f = 0.25 and a 1000×750 result.
		double f = (double) max / Math.max(image.getWidth(), image.getHeight());
		// A very thin image keeps at least one pixel: 10000×5 with max 100 would otherwise round
		// its height to 0.
		int w = Math.max(1, (int) Math.round(image.getWidth() * f));
		int h = Math.max(1, (int) Math.round(image.getHeight() * f));
		BufferedImage scaled = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
		Graphics2D g = scaled.createGraphics();
		g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
		g.drawImage(image, 0, 0, w, h, null);
		g.dispose();
		return scaled;
	}

	/** The image scaled to the size, smoothly. */
	public static BufferedImage scale(BufferedImage image, int width, int height) {
		return resample(image, width, height, 0);
	}

	/** The image resampled to the size: bilinear with mode 0, else bicubic. */
	public static BufferedImage resample(BufferedImage image, int width, int height, int mode) {
		// The result is opaque, so any alpha is dropped, unlike scaleToMax and scale with hints.
		BufferedImage scaled = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = scaled.createGraphics();
		// Any mode other than 0 means bicubic.
		g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, mode == 0 ? RenderingHints.VALUE_INTERPOLATION_BILINEAR
				: RenderingHints.VALUE_INTERPOLATION_BICUBIC);
		g.drawImage(image, 0, 0, width, height, null);
		g.dispose();
		return scaled;
	}

	/** A copy of the part of the image. */
	public static BufferedImage crop(BufferedImage image, int x, int y, int width, int height) {
		// Type 0 is TYPE_CUSTOM, which the BufferedImage constructor rejects, so such images are
		// copied as opaque RGB.
		BufferedImage part = new BufferedImage(width, height, image.getType() == 0 ? BufferedImage.TYPE_INT_RGB : image.getType());
		Graphics2D g = part.createGraphics();
		// Drawing at (-x, -y) moves the part's corner to the origin; areas outside the source stay
		// zero-filled.
		g.drawImage(image, -x, -y, null);
		g.dispose();
		return part;
	}

	/** The image mirrored left to right. */
	public static BufferedImage mirror(BufferedImage image) {
		BufferedImage result = new BufferedImage(image.getWidth(), image.getHeight(),
				image.getType() == 0 ? BufferedImage.TYPE_INT_RGB : image.getType());
		Graphics2D g = result.createGraphics();
		g.drawImage(image, image.getWidth(), 0, -image.getWidth(), image.getHeight(), null);
		g.dispose();
		return result;
	}

	/** The pixels of the whole image, as its raster holds them. */
	public static Object dataElements(BufferedImage image) {
		// With null a new array of the raster's transfer type is made, e.g. an int[] of width ×
		// height for TYPE_INT_ARGB.
		return image.getRaster().getDataElements(0, 0, image.getWidth(), image.getHeight(), null);
	}

	/** A copy of the image of the type; {@code copy} draws the pixels into it. */
	public static BufferedImage convert(BufferedImage image, boolean copy, int type) {
		// Without copy the result has the size and type, but all its pixels are zero.
		BufferedImage result = new BufferedImage(image.getWidth(), image.getHeight(), type);
		if (copy) {
			Graphics2D g = result.createGraphics();
			g.drawImage(image, 0, 0, null);
			g.dispose();
		}
		return result;
	}

	/** Writes the image as a PNG file of the name in the temporary folder while debug output is on. */
	public static void dump(BufferedImage image, String name) {
		if (image == null || !Log.logger.isDebugEnabled())
			return;
		try {
			// The file name gets random characters between name and ".png", and the file is not
			// deleted here.
			ImageIO.write(image, "png", java.nio.file.Files.createTempFile(name, ".png").toFile());
		} catch (IOException e) {
			Log.logger.error(Log.stackTrace(e));
		}
	}

	/** Loads an image file; null when it can't be read. */
	public static BufferedImage read(File file) {
		return load(file.getPath());
	}

	/** The image scaled to the size; a side of 0 follows the other one, keeping the image's proportions. */
	public static BufferedImage scale(BufferedImage image, Dimension size) {
		// Example: 800×600 with size (0, 300) gives width 800 × 300 / 600 = 400; the division
		// truncates.
		int width = size.width > 0 ? size.width : Math.max(1, image.getWidth() * size.height / image.getHeight());
		// The height is derived from the width just computed, so with both sides 0 the width
		// becomes 1.
		int height = size.height > 0 ? size.height : Math.max(1, image.getHeight() * width / image.getWidth());
		return scale(image, width, height, java.awt.Image.SCALE_SMOOTH);
	}

	/** Writes the image in the format its file's ending names, PNG when it names none that is known. */
	public static boolean write(BufferedImage image, File file) {
		String name = file.getName().toLowerCase(java.util.Locale.ROOT);
		// Only .jpg and .jpeg, in any case, choose JPEG; every other ending, .gif included, gets
		// PNG data.
		return write(image, file, name.endsWith(".jpg") || name.endsWith(".jpeg") ? ImageFormat.JPG : ImageFormat.PNG);
	}
}
