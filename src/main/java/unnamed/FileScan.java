package unnamed;

import java.nio.file.Path;

/** The scan of one file and its report. */
public class FileScan {
	private final Path path;
	private final Report report;

	public FileScan(Path path, Report report) {
		this.path = path;
		this.report = report;
	}

	public Path getPath() {
		return path;
	}

	/** The report, or null when the scan produced none. */
	public Report getReport() {
		return report;
	}

	public int getFindingCount() {
		// A missing report counts as no findings instead of failing.
		return report == null ? 0 : report.size();
	}
}
