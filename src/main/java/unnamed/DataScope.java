package unnamed;

/** Which data of a document a view shows: the data as it is or filtered, original or captured. */
public enum DataScope {
	BASE(false, false), FILTER(true, false), CAPTURE(false, true), CAPTURE_FILTER(true, true);

	private final boolean filtered;
	private final boolean captured;

	DataScope(boolean filtered, boolean captured) {
		this.filtered = filtered;
		this.captured = captured;
	}

	public boolean isFiltered() {
		return filtered;
	}

	public boolean isCaptured() {
		return captured;
	}

	/** This scope, filtered or not. */
	public DataScope withFilter(boolean filter) {
		return of(filter, captured);
	}

	/** This scope with the captured data instead of the original, or the other way round. */
	public DataScope toggleCapture() {
		return of(filtered, !captured);
	}

	private static DataScope of(boolean filtered, boolean captured) {
		// Each pair of flags has exactly one constant, so withFilter and toggleCapture always land
		// on one; e.g. FILTER.toggleCapture() gives CAPTURE_FILTER.
		return captured ? (filtered ? CAPTURE_FILTER : CAPTURE) : (filtered ? FILTER : BASE);
	}
}
