package unnamed;

/** Rendering quality of the 3-D view. */
public enum Quality {
	VERY_LOW, LOW, NORMAL, HIGH;

	/** Whether this quality is the other one or higher. */
	public boolean isAtLeast(Quality other) {
		// This relies on declaration order, where constants run from lowest to highest.
		return compareTo(other) >= 0;
	}
}
