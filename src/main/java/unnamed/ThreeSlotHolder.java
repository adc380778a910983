package unnamed;

/** A change of the application's data: what changed, its old and its new value. */
public class ThreeSlotHolder<S, O, N> {

	private final S source;
	private final O oldValue;
	private final N newValue;

	/**
	 * The three values are fixed when made.
	 */
	public ThreeSlotHolder(S source, O oldValue, N newValue) {
		this.source = source;
		this.oldValue = oldValue;
		this.newValue = newValue;
	}
}
