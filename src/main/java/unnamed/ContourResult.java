package unnamed;

import geometry.Point32;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javafx.util.Pair;

/**
 * The contour of a shape along the axis of a frame: the points are cut into cross-sections of a depth along the axis,
 * within a square across it; the cross-sections that hold points one after the other, around the pivot, make the
 * contour.
 */
public class ContourResult {

	private final Header frame;
	private final String key;
	private final double binSize;
	private final double minimumDistance;
	private final List<Sample> samples;
	private boolean statistical;
	private double crossSize;
	private double sliceDepth;
	private Point32 pivot;
	private final String[] filterImages = new String[2];
	private final String[] splitImages = new String[2];
	private List<ContourPoint> contour;

	public ContourResult(Header frame, String key, double binSize, double minimumDistance, double crossBin, double offset, List<Sample> samples) {
		this.frame = new Header(frame);
		this.key = key;
		this.binSize = binSize;
		this.minimumDistance = minimumDistance;
		this.samples = samples;
		// The square across the axis starts four cross bins wide, and the slice depth starts at
		// the minimum distance; configure can change both.
		this.crossSize = 4 * crossBin;
		this.sliceDepth = minimumDistance;
	}

	/** With {@code statistical}, the centre of a cross-section is the median of its points, else their mean. */
	public void setStatistical(boolean statistical) {
		this.statistical = statistical;
	}

	/** Sets the size of the square across the axis and the depth of the cross-sections (when above 0). */
	public void configure(double crossSize, double distance, double splitDistance, Path outputDir, double sliceDepth, Point32 pivot) {
		// The size of the square is always replaced, but the slice depth only when it is above 0,
		// so passing 0 keeps the current depth.
		this.crossSize = crossSize;
		if (sliceDepth > 0) {
			this.sliceDepth = sliceDepth;
		}
		this.pivot = pivot;
	}

	/** The point whose cross-section the contour goes through; null: the longest run of cross-sections. */
	public void setPivot(Point32 pivot) {
		this.pivot = pivot;
	}

	/** Writes the image of the points of the cross-sections into the file (index 0 or 1). */
	public void setFilterImage(String file, int index) {
		filterImages[index] = file;
	}

	/** Writes the image of the cross-sections that make the contour into the file (index 0 or 1). */
	public void setSplitImage(String file, int index) {
		splitImages[index] = file;
	}

	/** Traces the contour. */
	public void compute() {
		double half = crossSize / 2;
		// A depth of 0 or less falls back to the bin size, but never below Constants.MIN_LENGTH.
		double depth = sliceDepth > 0 ? sliceDepth : Math.max(binSize, Constants.MIN_LENGTH);
		List<double[]> local = new ArrayList<>();
		double min = Double.MAX_VALUE, max = -Double.MAX_VALUE;
		for (Sample s : samples) {
			double x = frame.projectX(s.x, s.y, s.z), y = frame.projectY(s.x, s.y, s.z), u = frame.signedDistance(s.x, s.y, s.z);
			// Points outside the square of side crossSize, centred on the axis, are dropped.
			if (Math.abs(x) <= half && Math.abs(y) <= half) {
				local.add(new double[] { x, y, u });
				min = Math.min(min, u);
				max = Math.max(max, u);
			}
		}
		contour = new ArrayList<>();
		// With no point in the square the contour is empty rather than null, and no image is
		// written.
		if (local.isEmpty()) {
			return;
		}
		// Slices are numbered by floor(u / depth) from the first one; with depth 0.5 and u from
		// -0.2 to 1.1, first is -1 and count is 2 - (-1) + 1 = 4.
		int first = (int) Math.floor(min / depth), count = (int) Math.floor(max / depth) - first + 1;
		List<List<double[]>> slices = new ArrayList<>();
		for (int i = 0; i < count; i++) {
			slices.add(new ArrayList<>());
		}
		for (double[] p : local) {
			slices.get((int) Math.floor(p[2] / depth) - first).add(p);
		}
		boolean[] full = new boolean[count];
		for (int i = 0; i < count; i++) {
			// A slice counts as full only when it holds at least Constants.minBinCount points.
			full[i] = slices.get(i).size() >= Constants.minBinCount;
		}
		int start = -1, end = -1;
		if (pivot != null) {
			// A pivot outside the slices, or in a slice that is not full, leaves start at -1, so
			// the contour stays empty.
			int at = (int) Math.floor(frame.axialDistance(pivot) / depth) - first;
			if (at >= 0 && at < count && full[at]) {
				start = at;
				end = at;
				while (start > 0 && full[start - 1]) {
					start--;
				}
				while (end < count - 1 && full[end + 1]) {
					end++;
				}
			}
		} else {
			for (int i = 0; i < count; i++) {
				int j = i;
				while (j < count && full[j]) {
					j++;
				}
				// Only a strictly longer run replaces the one kept, so among runs of equal length
				// the first along the axis wins.
				if (j > i && j - i > end - start + 1) {
					start = i;
					end = j - 1;
				}
			}
		}
		// When no run was found, start is -1 and this loop adds nothing.
		for (int i = start; i >= 0 && i <= end; i++) {
			// Each centre sits at the middle of its slice along the axis, at (first + i + 0.5) *
			// depth.
			contour.add(centre(slices.get(i), (first + i + 0.5) * depth));
		}
		writeImages(slices, full, start, end);
	}

	private ContourPoint centre(List<double[]> slice, double u) {
		double cx, cy;
		if (statistical) {
			double[] xs = slice.stream().mapToDouble(p -> p[0]).sorted().toArray();
			double[] ys = slice.stream().mapToDouble(p -> p[1]).sorted().toArray();
			// This takes the upper median, so for an even count it is the element just above the
			// middle.
			cx = xs[xs.length / 2];
			cy = ys[ys.length / 2];
		} else {
			cx = slice.stream().mapToDouble(p -> p[0]).average().orElse(0);
			cy = slice.stream().mapToDouble(p -> p[1]).average().orElse(0);
		}
		double r = 0;
		for (double[] p : slice) {
			// The width is twice the distance from the centre to the farthest point of the slice.
			r = Math.max(r, Math.hypot(p[0] - cx, p[1] - cy));
		}
		return new ContourPoint(frame.toWorld(cx, cy, u), 2 * r);
	}

	private void writeImages(List<List<double[]>> slices, boolean[] full, int start, int end) {
		// Nothing is drawn unless at least one image file was set.
		if (Arrays.stream(filterImages).allMatch(f -> f == null) && Arrays.stream(splitImages).allMatch(f -> f == null)) {
			return;
		}
		int height = 1 + slices.stream().mapToInt(List::size).max().orElse(0);
		// Image sizes must be positive, so each dimension is at least 1.
		BufferedImage counts = new BufferedImage(Math.max(1, slices.size()), height, BufferedImage.TYPE_INT_RGB);
		BufferedImage kept = new BufferedImage(Math.max(1, slices.size()), 1, BufferedImage.TYPE_INT_RGB);
		for (int i = 0; i < slices.size(); i++) {
			for (int j = 0; j < slices.get(i).size(); j++) {
				// Each slice is a column with one white pixel per point, stacked from the bottom,
				// so the column's height shows the count.
				counts.setRGB(i, height - 1 - j, Color.WHITE.getRGB());
			}
			// Green marks the slices of the contour, gray the other full slices and black the
			// rest.
			kept.setRGB(i, 0, (i >= start && i <= end ? Color.GREEN : full[i] ? Color.GRAY : Color.BLACK).getRGB());
		}
		for (String f : filterImages) {
			if (f != null) {
				// The file name is the path given, then the key, then the PNG extension.
				ImageUtil.write(counts, Paths.get(f + key + ImageFormat.PNG.extension()), ImageFormat.PNG);
			}
		}
		for (String f : splitImages) {
			if (f != null) {
				ImageUtil.write(kept, Paths.get(f + key + ImageFormat.PNG.extension()), ImageFormat.PNG);
			}
		}
	}

	/** The cross-sections of the contour, in their order along the axis; null before {@link #compute()}. */
	public List<ContourPoint> contour() {
		return contour;
	}

	/** The first and the last centre of the contour, with the mean width of its cross-sections; null for fewer than two. */
	public Pair<Point32[], Double> endpoints() {
		if (contour == null || contour.size() < 2) {
			return null;
		}
		double width = contour.stream().mapToDouble(c -> c.width).average().orElse(0);
		return new Pair<>(new Point32[] { contour.get(0).position(), contour.get(contour.size() - 1).position() }, width);
	}
}
