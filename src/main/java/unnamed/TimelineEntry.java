package unnamed;

import java.util.Calendar;

/** An entry shown as a row of the timeline. */
public interface TimelineEntry {

	/** The entries marked on the timeline, or null when none are. */
	static TimelineEntry[] markers() {
		// A static interface method cannot be overridden, so this is always null here.
		return null;
	}

	/** The top of the entry's row, in pixels. */
	int getRowY();

	/** The start of the entry. */
	Calendar getDate();

	/**
	 * The length of the entry from getDate, in milliseconds.
	 */
	long getDurationMillis();
}
