package unnamed;

import java.text.NumberFormat;
import java.util.Locale;

/** Formats numbers for display. */
public final class NumericFormatter {

	private NumericFormatter() {
	}

	/** The number in the locale's form with {@code minDecimals} to {@code maxDecimals} decimals. */
	public static String format(Number number, int maxDecimals, int minDecimals, Locale locale) {
		NumberFormat format = NumberFormat.getNumberInstance(locale);
		format.setMaximumFractionDigits(maxDecimals);
		// A minimum above the maximum would raise the maximum, so it is clamped. format(1234.5, 2,
		// 3, Locale.GERMANY) gives "1234,50".
		format.setMinimumFractionDigits(Math.min(minDecimals, maxDecimals));
		// No thousands separators, for example "1234567" rather than "1.234.567".
		format.setGroupingUsed(false);
		return format.format(number.doubleValue());
	}
}
