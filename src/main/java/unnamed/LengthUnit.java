package unnamed;

/** Units of length. */
public enum LengthUnit implements MeasureUnit {
	METRE(1.0, "m"),
	CENTIMETER(0.01, "cm"),
	DECIMETER(0.1, "dm");

	private final double factor;
	private final String symbol;

	LengthUnit(double factor, String symbol) {
		this.factor = factor;
		this.symbol = symbol;
	}

	@Override
	public ChangeKind getKind() {
		return ChangeKind.LENGTH;
	}

	@Override
	public double getFactor() {
		return factor;
	}

	@Override
	public String getSymbol() {
		return symbol;
	}

	private static LengthUnit current = METRE;

	/** The unit lengths are shown in. */
	public static LengthUnit current() {
		return current;
	}

	/** The number of the text, or null when the text is no number. */
	public static Double parse(String text) {
		try {
			return Double.valueOf(text.trim());
		} catch (NumberFormatException | NullPointerException e) {
			return null;
		}
	}
}
