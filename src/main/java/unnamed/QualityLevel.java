package unnamed;

/** The render quality tier of the 3-D view, lowest first. */
public enum QualityLevel {
	LOW, MEDIUM, HIGH;

	/** Whether this tier is above the other. */
	public boolean exceeds(QualityLevel other) {
		return compareTo(other) > 0;
	}
}
