package unnamed;

import java.util.List;

/** Runs one job over all the bands of a container. */
public class BulkRunner {

	private BulkRunner() {
	}

	/**
	 * Marks for export the bands of the source whose probability is at least {@code threshold} and whose half
	 * width lies from {@code start} to {@code end}, and unmarks the others; the task's progress grows by
	 * {@code weight} percent over the run. Returns the number of bands marked.
	 */
	public static int run(Container2 source, float threshold, double start, double end, BackgroundTask task, float weight,
			boolean scaled) {
		List<Item> items = Document3.collectItems(source);
		// Progress adds to what the task already shows.
		int base = task != null ? task.getProgress() : 0;
		int marked = 0;
		for (int i = 0; i < items.size(); i++) {
			if (task != null && task.isStopRequested()) {
				// Bands after a stop are left as they were. The count covers only the bands seen.
				break;
			}
			// Items of other kinds are neither marked nor unmarked, yet they still count toward
			// progress.
			if (items.get(i) instanceof ArcShape) {
				ArcShape band = (ArcShape) items.get(i);
				double width = band.getHalfWidth(scaled);
				boolean keep = band.getProbability() >= threshold && width >= start && width <= end;
				band.setExported(keep);
				if (keep) {
					marked++;
				}
			}
			if (task != null) {
				// For example, base 40, weight 50 and 10 items give 40 + 20 = 60 after the fourth
				// item. The value is capped at 100.
				task.getProgressModel().setValue(Math.min(100, base + (int) (weight * (i + 1) / items.size())));
			}
		}
		return marked;
	}
}
