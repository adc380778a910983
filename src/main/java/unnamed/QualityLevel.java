package unnamed;

/** The render quality tier of the 3-D view, lowest first. */
public enum QualityLevel {
	LOW, MEDIUM, HIGH;

	/** Whether this tier is above the other. */
	public boolean exceeds(QualityLevel other) {
		return compareTo(other) > 0;
	}

	/** The largest size of the primary textures at this tier. */
	public int getLimit() {
		// Doubles per tier: LOW 1024, MEDIUM 2048, HIGH 4096. Reordering the constants changes
		// these.
		return 1024 << ordinal();
	}

	/** The largest size of the secondary textures at this tier. */
	public int getCap() {
		// Also doubles per tier: LOW 512, MEDIUM 1024, HIGH 2048.
		return 512 << ordinal();
	}
}
