package unnamed;

import java.io.IOException;
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;
import java.util.List;

/** Writes surveyed items to text files, a line for each item with its values separated by tabs. */
public final class ExportUtil {

	private ExportUtil() {
	}

	/** Writes the items' names, types and categories into the new file; the error's text, or null when it was written. */
	public static String exportCombined(List<Item2> items, String fileName, String newFileName) {
		// The file named newFileName is created or emptied first and written as UTF-8.
		try (PrintWriter out = new PrintWriter(newFileName, StandardCharsets.UTF_8)) {
			for (Item2 item : items)
				out.println(item + "\t" + item.getType() + "\t" + item.getCategory());
			return null;
		} catch (IOException e) {
			return e.getMessage();
		}
	}

	/** Writes the columns' names, then each item's values of the columns, into the file; false when it could not be written. */
	public static boolean exportColumns(List<Item2> items, String[] columns, String file, String measurement) {
		try (PrintWriter out = new PrintWriter(file, StandardCharsets.UTF_8)) {
			// The header line is written even when there are no items.
			out.println(String.join("\t", columns));
			for (Item2 item : items) {
				StringBuilder line = new StringBuilder();
				for (int i = 0; i < columns.length; i++) {
					Object value = item.getAttribute(columns[i]);
					// A missing value gives an empty cell, so the columns stay lined up; the first
					// cell has no tab before it.
					line.append(i == 0 ? "" : "\t").append(value == null ? "" : value);
				}
				out.println(line);
			}
			return true;
		} catch (IOException e) {
			Log.logger.error(e.getMessage());
			return false;
		}
	}
}
