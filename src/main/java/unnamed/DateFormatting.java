package unnamed;

import java.text.SimpleDateFormat;
import java.util.Date;

/** Formats dates. */
public class DateFormatting {

	/** The date written with the {@link SimpleDateFormat} pattern. */
	public static String formatDateWith(Date date, String pattern) {
		// A new formatter on every call, in the default locale and time zone.
		return new SimpleDateFormat(pattern).format(date);
	}
}
