package unnamed;

import java.util.Calendar;

/** The scales of the timeline, from seconds to years: the unit of a column and the columns of a view. */
public enum DateFormatter {
	SECONDLY(Calendar.SECOND, 12),
	MINUTLY(Calendar.MINUTE, 12),
	HOURLY(Calendar.HOUR_OF_DAY, 12),
	HALF_DAY(Calendar.DATE, 7),
	WEEKLY(Calendar.WEEK_OF_YEAR, 5),
	MONTHLY(Calendar.MONTH, 12),
	YEAR(Calendar.YEAR, 10);

	private final int field;
	private final int columns;

	DateFormatter(int field, int columns) {
		this.field = field;
		this.columns = columns;
	}

	/** Returns the seconds that a view at this scale spans from {@code viewStart}. */
	public double spanSeconds(Calendar viewStart) {
		Calendar end = (Calendar) viewStart.clone();
		// Calendar arithmetic, so months, years and daylight-saving changes give spans of unequal
		// seconds.
		end.add(field, columns);
		return (end.getTimeInMillis() - viewStart.getTimeInMillis()) / 1000.0;
	}

	/** Returns the pixels of one column from {@code viewStart} when the view is {@code width} pixels wide. */
	public double unitPixels(Calendar viewStart, int width) {
		Calendar next = (Calendar) viewStart.clone();
		next.add(field, 1);
		// E.g. HOURLY at 1200 pixels: a column is 3600 of 43200 seconds, so 100 pixels.
		return width * ((next.getTimeInMillis() - viewStart.getTimeInMillis()) / 1000.0) / spanSeconds(viewStart);
	}

	/** Returns the scale whose column unit is {@code unit}. */
	public static DateFormatter toValue(TimeUnit2 unit) {
		switch (unit) {
		case MILLISECONDS:
		case SECONDS:
			return SECONDLY;
		case MINUTES:
			return MINUTLY;
		case HOURS:
			return HOURLY;
		default:
			// Every unit longer than hours maps to HALF_DAY; milliseconds share SECONDLY.
			return HALF_DAY;
		}
	}
}
