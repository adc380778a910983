package unnamed;

/**
 * Parses numbers typed by the user.
 */
public final class NumberParser {

	private NumberParser() {
	}

	/**
	 * The decimal number of the text (a comma is taken as the decimal point).
	 *
	 * @throws NumberFormatException when the text is no number or the number is outside min..max
	 */
	public static Double parseDecimalRange(String text, double min, double max) {
		// Surrounding blanks are allowed, and "3,5" gives 3.5. A comma used to group thousands
		// ("1.000,5") fails. Null text throws NullPointerException.
		double value = Double.parseDouble(text.trim().replace(',', '.'));
		// Both bounds are inclusive.
		if (value < min || value > max)
			throw new NumberFormatException(value + " not in " + min + ".." + max);
		return value;
	}
}
