/*
 * Lists the area units as measure units of the surface kind; its single constant, square metres
 * with factor 1.0, is also the pivot unit.
 */
package unnamed;

/** Units of area. */
public enum LengthUnit2 implements MeasureUnit {
	METRE2(1.0, "m²");

	/** The unit of the model's areas. */
	public static final LengthUnit2 PIVOT = METRE2;

	private final double factor;
	private final String symbol;

	LengthUnit2(double factor, String symbol) {
		this.factor = factor;
		this.symbol = symbol;
	}

	@Override
	public ChangeKind getKind() {
		return ChangeKind.SURFACE;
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
