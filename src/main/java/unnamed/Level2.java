package unnamed;

/** The level of the 3-D view's effects, lowest first. */
public enum Level2 {
	/**
	 * Keep the levels in rank: exceeds and isAtLeast compare by declaration order.
	 */
	VERY_LOW, LOW, MEDIUM;

	/** Whether this level is above the other. */
	public boolean exceeds(Level2 other) {
		return compareTo(other) > 0;
	}

	/** Whether this level is the other or above it. */
	public boolean isAtLeast(Level2 other) {
		return compareTo(other) >= 0;
	}
}
