/*
 * Lists the units of volume as measures of the volume kind, each with its factor and display
 * symbol.
 */
package unnamed;

/** Units of volume. */
public enum VolumeUnit implements MeasureUnit {
	METRE3(1.0, "m³");

	/** The unit of the model's volumes. */
	public static final VolumeUnit PIVOT = METRE3;

	/**
	 * METRE3 is both the model's unit and the one with factor 1.0.
	 */
	private final double factor;
	private final String symbol;

	VolumeUnit(double factor, String symbol) {
		this.factor = factor;
		this.symbol = symbol;
	}

	@Override
	public ChangeKind getKind() {
		return ChangeKind.VOLUME;
	}

	@Override
	public double getFactor() {
		return factor;
	}

	@Override
	public String getSymbol() {
		return symbol;
	}
}
