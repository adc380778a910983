package unnamed;

/** Units of a time interval, from milliseconds to days. */
public enum TimeUnit2 implements MeasureUnit {
	MILLISECONDS(1L),
	SECONDS(1000L),
	MINUTES(60 * 1000L),
	HOURS(60 * 60 * 1000L),
	DAY(24 * 60 * 60 * 1000L);

	private final long millis;

	TimeUnit2(long millis) {
		this.millis = millis;
	}

	/** Returns {@code value} given in {@code unit} as milliseconds. */
	public static double convert(double value, TimeUnit2 unit) {
		// For example, 2.5 HOURS gives 9 000 000 ms.
		return value * unit.millis;
	}

	@Override
	public ChangeKind getKind() {
		return ChangeKind.TIME;
	}

	@Override
	public double getFactor() {
		// The factor is in seconds: MINUTES gives 60.0 and MILLISECONDS 0.001.
		return millis / 1000.0;
	}

	@Override
	public String getSymbol() {
		// The symbol is the lower-case name, such as "day".
		return name().toLowerCase();
	}
}
