package unnamed;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

/** The object that the problem-report page calls from its scripts; it gathers the report's files in a folder of its own. */
public class ReportUploader {

	private final Path folder;

	public ReportUploader() throws IOException {
		// A new temporary folder per uploader, its name starting with "report"; the constructor
		// throws when it cannot be made.
		folder = Files.createTempDirectory("report");
	}
}
