/*
 * Gives angle quantities their unit: a single constant, radian, with factor 1.0 and symbol "rad",
 * which Quantity reads to convert and format values.
 */
package unnamed;

/** Units of angle. */
public enum RadianUnit implements MeasureUnit {
	RADIAN(1.0, "rad");

	private final double factor;
	private final String symbol;

	RadianUnit(double factor, String symbol) {
		this.factor = factor;
		this.symbol = symbol;
	}

	@Override
	public ChangeKind getKind() {
		return ChangeKind.ANGLE;
	}

	@Override
	public double getFactor() {
		return factor;
	}

	@Override
	public String getSymbol() {
		return symbol;
	}

	/** The unit angles are given in. */
	public static RadianUnit defaultUnit() {
		return RADIAN;
	}
}
