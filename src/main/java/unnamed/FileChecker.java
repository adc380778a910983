package unnamed;

import java.nio.file.Files;
import java.nio.file.Path;

/** Tells the files that can be imported: readable files that are not hidden. */
public class FileChecker {

	public static final FileChecker instance = new FileChecker();

	public boolean accepts(Path file) {
		try {
			return file != null && Files.isRegularFile(file) && Files.isReadable(file) && !Files.isHidden(file);
		} catch (java.io.IOException e) {
			return false;
		}
	}
}
