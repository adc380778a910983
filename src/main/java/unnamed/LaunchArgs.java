package unnamed;

import java.util.List;

/** What the program was started with for its file browser; nothing is given in normal use. */
public class LaunchArgs {

	private static String pathArg;
	private static boolean sorted;
	private static int sortColumn;
	private static List filters;
	private static PropertyBag properties;
	/**
	 * Starts as an empty array, not null, so callers can loop over it. The other fields start
	 * null, false or 0.
	 */
	private static String[] columns = new String[0];

	/** The columns given as one text, or null. */
	public static String getPathArg() {
		return pathArg;
	}

	public static boolean isSorted() {
		return sorted;
	}

	public static int getSortColumn() {
		return sortColumn;
	}

	public static List getFilters() {
		return filters;
	}

	public static PropertyBag getProperties() {
		return properties;
	}

	public static String[] getColumns() {
		return columns;
	}
}
