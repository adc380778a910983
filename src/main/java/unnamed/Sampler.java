package unnamed;

import geometry.Angles2;
import geometry.Point32;

import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BiConsumer;

/**
 * Samples of an image laid in a frame: the image is centred on the frame's origin, its columns along the frame's x
 * axis, its first row the farthest along its y axis, each pixel {@code pixelSize} wide. A sample is the point of a
 * pixel that is not blank.
 */
public final class Sampler {

	private Sampler() {
	}

	/**
	 * The samples of every {@code step}-th pixel that lie in the rectangle of {@code outer} size centred on {@code center}
	 * (the frame's origin when null) and outside the rectangle of {@code inner} size (none when null).
	 */
	public static List<Point32> sampleRectangle(BufferedImage image, double pixelSize, Header frame, int step, Point32 center, Angles2 outer,
			Angles2 inner) {
		List<Point32> samples = new ArrayList<>();
		// The centre is moved into frame coordinates; null means the frame's origin.
		Point32 c = center != null ? frame.toLocalPoint(center) : new Point32();
		forEachPixel(image, pixelSize, step, (x, y) -> {
			double dx = Math.abs(x - c.x), dy = Math.abs(y - c.y);
			// The outer edge is inclusive and the hole's edge exclusive, so points exactly on the
			// inner edge are kept.
			boolean in = dx <= outer.x / 2 && dy <= outer.y / 2;
			boolean hole = inner != null && dx < inner.x / 2 && dy < inner.y / 2;
			if (in && !hole) {
				samples.add(frame.toWorld(x, y, 0));
			}
		});
		return samples;
	}

	/**
	 * The samples of every {@code step}-th pixel that lie within {@code outer} of {@code center} (the frame's origin when
	 * null) and not within {@code inner}.
	 */
	public static List<Point32> sampleCircle(BufferedImage image, double pixelSize, Header frame, int step, Point32 center, double outer,
			double inner) {
		List<Point32> samples = new ArrayList<>();
		Point32 c = center != null ? frame.toLocalPoint(center) : new Point32();
		forEachPixel(image, pixelSize, step, (x, y) -> {
			double r = Math.hypot(x - c.x, y - c.y);
			// Both bounds are inclusive; an inner of 0 keeps the full disc.
			if (r <= outer && r >= inner) {
				samples.add(frame.toWorld(x, y, 0));
			}
		});
		return samples;
	}

	private static void forEachPixel(BufferedImage image, double pixelSize, int step, BiConsumer<Double, Double> visitor) {
		// A step below 1 is taken as 1.
		int stride = Math.max(step, 1);
		for (int v = 0; v < image.getHeight(); v += stride) {
			for (int u = 0; u < image.getWidth(); u += stride) {
				// Blank means black RGB; alpha is ignored.
				if ((image.getRGB(u, v) & 0xffffff) != 0) {
					// Pixel centres: with width 4 and pixelSize 1, u = 0 gives x = -1.5 and u = 3
					// gives 1.5; row 0 has the largest y.
					visitor.accept((u + 0.5 - image.getWidth() / 2.0) * pixelSize, (image.getHeight() / 2.0 - v - 0.5) * pixelSize);
				}
			}
		}
	}
}
