package unnamed;

import geometry.Coordinate;
import geometry.Point32;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

/** Finds the centre of a cross-section of a shape from the points of a slice, given in the slice's frame. */
public class ContourSampler {

	private final Header frame;
	private final List<Coordinate> samples;
	private final double maxRadius;

	private ContourSampler(Header frame, List<Coordinate> samples, double maxRadius) {
		this.frame = frame;
		this.samples = samples;
		this.maxRadius = maxRadius;
	}

	/**
	 * A sampler of the slice's points (within the width and height around the frame's origin); null when it holds
	 * fewer than {@link Constants#minBinCount} points. The other values tune the search and are not used.
	 */
	public static ContourSampler create(Header frame, double width, double height, List<Coordinate> samples, List<Integer> indexes, double maxRadius,
			double shapeWidth, Path outputDir, String key, boolean statistical, Object filter, double binSize, double sampleDistance,
			double splitDistance, int option) {
		List<Coordinate> kept = new ArrayList<>();
		for (Coordinate c : samples) {
			// Bounds are inclusive and centred on the origin. For example, a width of 4 keeps
			// points with x from -2 to 2.
			if (Math.abs(c.x) <= width / 2 && Math.abs(c.y) <= height / 2) {
				kept.add(c);
			}
		}
		return kept.size() < Constants.minBinCount ? null : new ContourSampler(new Header(frame), kept, maxRadius);
	}

	/**
	 * The centre of the points within the largest radius of the given place of the slice, with twice their largest
	 * distance from it as width; null when too few points are there.
	 */
	public ContourPoint sample(double x, double y) {
		double sx = 0, sy = 0;
		List<Coordinate> near = new ArrayList<>();
		for (Coordinate c : samples) {
			// The radius is inclusive, so a point exactly maxRadius away counts as near.
			if (Math.hypot(c.x - x, c.y - y) <= maxRadius) {
				near.add(c);
				sx += c.x;
				sy += c.y;
			}
		}
		if (near.size() < Constants.minBinCount) {
			return null;
		}
		// The centre is the plain mean of the near points. The width is then measured from this
		// mean, not from (x, y). For example, near points (0, 0) and (2, 0) give centre (1, 0), r
		// 1 and width 2.
		double cx = sx / near.size(), cy = sy / near.size();
		double r = 0;
		for (Coordinate c : near) {
			r = Math.max(r, Math.hypot(c.x - cx, c.y - cy));
		}
		// The centre lies in the slice's plane, so its third local coordinate is 0.
		Point32 p = frame.toWorld(cx, cy, 0.0);
		return new ContourPoint(p, 2 * r);
	}
}
