package unnamed;

/** The amounts of Java heap below which the graphics settings are lowered. */
public enum MemoryThreshold {
	/**
	 * Ordered from most to least memory: 8, 4, 2 and 1 gigabytes.
	 */
	HIGH(8f), MEDIUM(4f), LOW(2f), VERYLOW(1f);

	private final float gigabytes;

	MemoryThreshold(float gigabytes) {
		this.gigabytes = gigabytes;
	}

	public float getGigabytes() {
		return gigabytes;
	}
}
