package unnamed;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.nio.file.Paths;
import java.util.List;

/** Counts of values in bins of equal width from a start value. */
public class Histogram {

	private final int[] counts;
	private final double binWidth;
	private final double start;

	public Histogram(int bins, double binWidth, double start) {
		// A negative bin count gives no bins, so every value is left out.
		this.counts = new int[Math.max(0, bins)];
		this.binWidth = binWidth;
		this.start = start;
	}

	/** Counts the value in its bin; a value outside the bins is left out. */
	public void add(double value) {
		// Floor sends values below start to negative bins, which are dropped: with start 0 and
		// width 2, 5 goes to bin 2 and -1 to bin -1.
		int bin = (int) Math.floor((value - start) / binWidth);
		if (bin >= 0 && bin < counts.length) {
			counts[bin]++;
		}
	}

	public int size() {
		return counts.length;
	}

	public int count(int bin) {
		return counts[bin];
	}

	/** The largest count. */
	public int max() {
		// With no bins or all counts zero the result is 0.
		int max = 0;
		for (int c : counts) {
			max = Math.max(max, c);
		}
		return max;
	}

	/** Writes the bars of the bins into an image of the width by height, the marked bins in red. */
	public void writeImage(int width, int height, String file, List<Integer> marked) {
		// The image is at least 1 by 1 pixel.
		BufferedImage image = new BufferedImage(Math.max(1, width), Math.max(1, height), BufferedImage.TYPE_INT_RGB);
		// Bins past the width are not drawn; bars grow up from the bottom row and are cut at the
		// height.
		for (int i = 0; i < counts.length && i < width; i++) {
			int rgb = (marked != null && marked.contains(i) ? Color.RED : Color.WHITE).getRGB();
			for (int j = 0; j < counts[i] && j < height; j++) {
				image.setRGB(i, height - 1 - j, rgb);
			}
		}
		ImageUtil.write(image, Paths.get(file + ImageFormat.PNG.extension()), ImageFormat.PNG);
	}
}
