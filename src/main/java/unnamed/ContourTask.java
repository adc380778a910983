/*
 * Builds the contour of one slice depth off the event thread and reports it by index. It asks
 * PathRenderer for the slice over depths 0 to sliceDepth, computes any result, and stores it under
 * its index in the results map. Then it raises that index's flag in the pending map, so a caller
 * polling the flags learns which indexes are done.
 */
package unnamed;

import geometry.Point32;

import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

/** Traces the contour of one depth of cross-sections in the background; it puts the result in the map and then flags itself done. */
public class ContourTask extends BackgroundTask {

	private final Path outputDir;
	private final double sliceDepth;
	private final Header frame;
	private final double crossSize;
	private final List<Sample> samples;
	private final String key;
	private final double width;
	private final double distance;
	private final double splitDistance;
	private final Point32 pivot;
	private final boolean statistical;
	private final Map<Integer, AtomicBoolean> pending;
	private final int index;
	private final Map<Integer, ContourResult> results;

	public ContourTask(PanelModel panel, Path outputDir, double sliceDepth, Header frame, double crossSize, List<Sample> samples, String key, double width,
			double distance, double splitDistance, Point32 pivot, boolean statistical, Map<Integer, AtomicBoolean> pending, int index,
			Map<Integer, ContourResult> results) {
		super(panel);
		this.outputDir = outputDir;
		this.sliceDepth = sliceDepth;
		this.frame = frame;
		this.crossSize = crossSize;
		this.samples = samples;
		this.key = key;
		this.width = width;
		this.distance = distance;
		this.splitDistance = splitDistance;
		this.pivot = pivot;
		this.statistical = statistical;
		this.pending = pending;
		this.index = index;
		this.results = results;
	}

	@Override
	public Integer doInBackground() {
		try {
			// The key is suffixed with the index so that slices of different indexes get distinct
			// keys.
			ContourResult result = PathRenderer.createContourSlice(frame, Spacing.measureWidth(width), sliceDepth, samples, key + index, crossSize,
					distance, splitDistance, pivot, statistical, outputDir, 0.0, sliceDepth);
			if (result != null) {
				result.compute();
				// The results map is locked because other threads may be writing to it.
				synchronized (results) {
					results.put(index, result);
				}
			}
		} finally {
			// This runs in finally, so the flag is set even when no result was made or the build
			// threw. The pending map must already hold a flag for this index.
			pending.get(index).set(true);
		}
		return null;
	}
}
