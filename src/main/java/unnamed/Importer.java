package unnamed;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

/** Reads an element file into a data set: a line for each element, its name and then its coordinates. */
public class Importer {

	private final Document2 context;
	private final HelpInfo report;

	public Importer(Document2 context, HelpInfo report) {
		this.context = context;
		this.report = report;
	}

	/** Adds the file's elements to the document's set; false, with a note in the report, when a line can't be read. */
	public boolean importFrom(String path, DocumentView document, Account2 frame) {
		List<String> lines;
		try {
			lines = Files.readAllLines(Paths.get(path), StandardCharsets.UTF_8);
		} catch (IOException e) {
			report.addEntry(path, String.valueOf(e.getMessage()));
			return false;
		}
		int index = 0;
		boolean complete = true;
		for (String line : lines) {
			String[] parts = line.trim().split("\\s+");
			// Blank lines are skipped and take no index.
			if (line.isBlank())
				continue;
			try {
				// A line with only a name gives an empty coordinate array.
				float[] points = new float[parts.length - 1];
				for (int i = 1; i < parts.length; i++)
					points[i - 1] = Float.parseFloat(parts[i]);
				// The index counts added elements, not lines; failed lines take none.
				document.getDataSet().add(new PointStore(index++, parts[0], points));
			} catch (NumberFormatException e) {
				// The bad line is noted and reading goes on, so the set keeps the good lines.
				report.addEntry(path, line);
				complete = false;
			}
		}
		return complete;
	}
}
