package unnamed;

import java.util.List;

/** The points a projection takes from the stages: all of them, or up to a limit. */
public class Batch {

	private final int size;
	private final long total;
	private long limit = Long.MAX_VALUE;
	private Filter filter;

	public Batch(int size, List<Stage> stages) {
		this.size = size;
		long points = 0;
		for (Stage stage : stages) {
			// Stages without a root add no points to the total.
			if (stage.getRoot() != null)
				points += stage.getRoot().getPointCount();
		}
		this.total = points;
	}

	public void setFilter(Filter filter) {
		this.filter = filter;
	}

	public Filter getFilter() {
		return filter;
	}

	/** The points of the stages. */
	public long getTotal() {
		return total;
	}

	public void setLimit(long limit) {
		this.limit = limit;
	}

	/** The points the batch takes: all, but at most the limit. */
	public long getCount() {
		return Math.min(total, limit);
	}

	/** The share of the points the batch takes. */
	public double getRatio() {
		// An empty total gives 0 instead of dividing by zero. For example, 1,000 points with a
		// limit of 250 give 0.25.
		return total == 0 ? 0 : (double) getCount() / total;
	}
}
