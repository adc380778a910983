package unnamed;

/** Helpers of the forms: duration text and units. */
public class FormUtil {

	/** Returns a duration given in milliseconds as text. */
	public static String formatDuration(long millis) {
		return DateUtils.formatMillisDuration(millis);
	}

	/** Returns the largest unit of which the duration (milliseconds) holds at least one. */
	public static TimeUnit2 largestUnit(long millis) {
		TimeUnit2[] units = TimeUnit2.values();
		for (int i = units.length - 1; i > 0; i--) {
			if (Math.abs(millis) >= TimeUnit2.convert(1, units[i]))
				return units[i];
		}
		return TimeUnit2.MILLISECONDS;
	}
}
