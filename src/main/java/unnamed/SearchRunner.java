package unnamed;

import filter.Shell;
import geometry.Point32;
import geometry.Vector3;

import java.nio.file.Path;
import java.util.List;
import java.util.Map;

import javafx.util.Pair;

/** Searches a shape along a direction from a point, in one box of points. */
public class SearchRunner {

	/**
	 * The line of the shape found in the box along the direction from the point (its size taken from the width): the
	 * contour of its cross-sections through the point; null when it is shorter than {@link Constants#minContourSize}
	 * cross-sections. The angle, the logs and the search context are not used.
	 */
	public static Analysis search(Point32 point, Vector3 direction, double angle, double width, List<ShapeSource> sources, List<AbstractTool> cutters,
			AppContext6 project, ModelSource source, boolean ignoreExisting, int depth, Path outputDir, String text, SearchContext context, EventType log,
			String prefix) {
		Header frame = new Header();
		frame.setOrigin(point);
		frame.setNormal(direction, true);
		CuboidSolid box = CuboidSolid.create(frame, project, Spacing.sliceWidth(width) / 2, Spacing.sliceWidth(width) / 2, Spacing.boxDepth(width, true) / 2);
		List<Sample> samples = OffsetBuilder.collect(List.of(new Shell(box)), sources, cutters, project, ignoreExisting, depth, null, 0, OffsetCurve::new,
				(Map<LinkRegistry, LinkRegistry>) null, 0.0, 0);
		ContourResult result = PathRenderer.createContourSlice(frame, Spacing.measureWidth(width), Spacing.sliceDepth(width), samples, prefix,
				Spacing.sliceWidth(width), Spacing.sampleDistance(width), Spacing.sampleSplitDistance(width), point, false, outputDir, 0.0,
				Spacing.sliceDepth(width));
		// A null slice ends the search with null before compute is tried.
		if (result == null) {
			return null;
		}
		// The endpoints and contour are read only after compute has run on the result.
		result.compute();
		Pair<Point32[], Double> ends = result.endpoints();
		// No endpoints, or fewer than minContourSize cross-sections, gives null rather than a
		// short line.
		if (ends == null || result.contour().size() < Constants.minContourSize) {
			return null;
		}
		// A positive width is used as given; zero or a negative width takes the measured width,
		// the pair's Double value.
		return PathRenderer.createLine(ends.getKey()[0], ends.getKey()[1], project, width > 0 ? width : ends.getValue());
	}
}
