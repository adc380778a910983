package unnamed;

/** State of the item queries. */
public class ItemQuery {

	private static String[] state;

	public static void setState(String[] value) {
		state = value;
	}

	private final java.util.List<String> headers;
	private final String[][] rows;

	private ItemQuery(java.util.List<String> headers, String[][] rows) {
		this.headers = headers;
		this.rows = rows;
	}

	/**
	 * Reads a table file: its first line holds the headers, each further line a row; the columns are parted by
	 * tabs, else by semicolons, else by commas. A file that can't be read has no headers and no rows.
	 */
	public static ItemQuery read(java.nio.file.Path file) {
		java.util.List<String> lines;
		try {
			lines = java.nio.file.Files.readAllLines(file, Settings.CHARSET);
		} catch (java.io.IOException e) {
			Log.logger.error(Log.describe(e));
			// A file that can't be read is logged, then treated as empty.
			lines = java.util.List.of();
		}
		// Blank lines are dropped first, so the first non-blank line gives the headers.
		lines = lines.stream().filter(line -> !line.isBlank()).collect(java.util.stream.Collectors.toList());
		if (lines.isEmpty())
			return new ItemQuery(java.util.List.of(), new String[0][]);
		String first = lines.get(0);
		// The separator is taken from the header line alone and used for every row: header "a;b"
		// splits "1;2,5" into "1" and "2,5".
		String separator = first.contains("\t") ? "\t" : first.contains(";") ? ";" : ",";
		String[][] rows = new String[lines.size() - 1][];
		for (int i = 1; i < lines.size(); i++)
			rows[i - 1] = lines.get(i).split(separator, -1);
		return new ItemQuery(java.util.Arrays.asList(first.split(separator, -1)), rows);
	}

	public java.util.List<String> getHeaders() {
		return headers;
	}

	public String[][] getRows() {
		return rows;
	}
}
