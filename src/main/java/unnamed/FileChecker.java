package unnamed;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

/** Checks files before they are imported: readable files that are not hidden. */
public class FileChecker {

	/**
	 * One shared checker, used as is by every caller.
	 */
	public static final FileChecker instance = new FileChecker();

	/** Whether the file holds something to import; an error when it can't be read. */
	public static boolean isImportable(String path) throws IOException {
		// An empty file is not importable; a missing one throws instead of giving false.
		return Files.size(Paths.get(path)) > 0;
	}

	public boolean accepts(Path file) {
		try {
			// Null is rejected; an error while checking whether the file is hidden counts as not
			// accepted.
			return file != null && Files.isRegularFile(file) && Files.isReadable(file) && !Files.isHidden(file);
		} catch (java.io.IOException e) {
			return false;
		}
	}
}
