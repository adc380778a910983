package unnamed;

import java.util.Locale;

/** A value with its unit of measure. */
public class Quantity<U extends MeasureUnit> {

	/**
	 * Both fields are final, so a conversion makes a new quantity rather than changing this one.
	 */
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
		// Goes through each unit's factor: a value of 2 in a unit of factor 1, converted to a unit
		// of factor 0.5, gives 4.
		return new Quantity<>(other, value * unit.getFactor() / other.getFactor());
	}

	public float floatValue() {
		// The narrowing cast may lose digits, and doubles beyond the float range become infinity.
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

	public U getUnit() {
		return unit;
	}

	/** The number of the quantity, without its unit. */
	public Amount getNumeric() {
		// Each call makes a new Amount, which keeps the number but not the unit.
		return new Amount(value);
	}

	/** A number as a quantity shows it. */
	public static final class Amount {

		private final double value;

		Amount(double value) {
			this.value = value;
		}

		public float floatValue() {
			return (float) value;
		}

		/** The number with at most three decimals in the default locale's form. */
		public String format() {
			return NumericFormatter.format(value, 3, 0, Locale.getDefault());
		}
	}

	/** Whether the quantity measures the kind. */
	public boolean hasKind(ChangeKind kind) {
		return getKind() == kind;
	}

	/** As {@link #convertTo(MeasureUnit)}. */
	public <V extends MeasureUnit> Quantity<V> to(V other) {
		return convertTo(other);
	}
}
