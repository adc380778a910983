package unnamed;

/** A view of a source over time: it follows the source and the range of time marked in it. */
public interface SourceListener {

	void onSourceChanged(SourceListener source);

	/**
	 * Both the old and the new range are passed, so a view can compare them.
	 */
	void onRangeChanged(Range previous, Range range);

	/** Marks the range from {@code start} to {@code end} (milliseconds). */
	boolean setRange(long start, long end);

	boolean resetRange();
}
