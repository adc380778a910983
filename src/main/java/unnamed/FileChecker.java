package unnamed;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;

/** Checks files before they are imported. */
public class FileChecker {

	/** Whether the file holds something to import; an error when it can't be read. */
	public static boolean isImportable(String path) throws IOException {
		return Files.size(Paths.get(path)) > 0;
	}
}
