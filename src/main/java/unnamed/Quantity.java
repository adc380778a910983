package unnamed;

import java.util.Locale;

/** A value with its unit of measure. */
public class Quantity<U extends MeasureUnit> {

	private final U unit;
	private final double value;

	public Quantity(U unit, double value) {
		this.unit = unit;
		this.value = value;
	}

	public ChangeKind getKind() {
		return unit.getKind();
	}

	/** The same quantity in another unit of its kind. */
	public <V extends MeasureUnit> Quantity<V> convertTo(V other) {
		return new Quantity<>(other, value * unit.getFactor() / other.getFactor());
	}

	public float floatValue() {
		return (float) value;
	}

	/** The value with at most {@code precision} decimals in the locale's form, and the unit's symbol. */
	public String format(int precision, Locale locale) {
		return NumericFormatter.format(value, precision, 0, locale) + " " + unit.getSymbol();
	}

	/** The value with at most {@code precision} decimals in the default locale's form, and the unit's symbol. */
	public String format(int precision) {
		return format(precision, Locale.getDefault());
	}

	public double doubleValue() {
		return value;
	}
}
