package unnamed;

/** The parameters of a 3-D display effect preset: radius, amount and inversion. */
public interface PresetParams {

	int getRadius();

	/**
	 * Preset constants reject this and the other setters with UnsupportedOperationException. Only
	 * user parameters take them.
	 */
	void setRadius(int radius);

	int getAmount();

	void setAmount(int amount);

	boolean isInverted();

	void setInverted(boolean inverted);

	/** The preset with the same values, or these parameters when there is none. */
	PresetParams resolve();
}
