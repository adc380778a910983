package unnamed;

import filter.Shell;

import java.util.List;
import java.util.Map;

/** Builds a band of a shape found from the points of the search's sources that lie in it. */
public class ContourBuilder {

	/**
	 * Takes the points of the sources within the band (but those of the cutting tools' items); with at least
	 * {@link Constants#minContourSize} of them the band's probability is how much of its line they cover, and their
	 * number is given, else -1. The other values are not used.
	 */
	public static int build(RenderSettings settings, ArcShape band, List<AbstractTool> cutters, boolean prioritize, int depth,
			Map<LinkRegistry, LinkRegistry> links, boolean refit, boolean changeCount, boolean accuracy, String prefix) {
		List<Sample> inside = OffsetBuilder.collect(List.of(new Shell(band)), settings.shapeSources(), cutters, band.context(), false, depth, null, 0,
				OffsetCurve::new, links, 0.0, 0);
		// With too few points the band's probability is left unchanged and -1 is returned.
		if (inside.size() < Constants.minContourSize) {
			return -1;
		}
		// The sample spacing is taken from the band's full width, twice its half width.
		band.setProbability(band.coverage(inside, Spacing.sampleDistance(2 * band.getHalfWidth(false))));
		return inside.size();
	}
}
