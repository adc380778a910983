package unnamed;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import org.apache.commons.io.FileUtils;

/** Creates and removes folders. */
public class PathHelper {

	/** Makes the folder ready to be written: what is there is removed unless {@code keep}, then it is created. */
	public static boolean prepareFile(Path folder, boolean keep) {
		if (!keep) {
			// A failed removal is not reported, so the result depends only on creating the folder.
			removePath(folder, true);
		}
		return ensureDirectory(folder);
	}

	/** Creates the folder and its parents when missing. */
	public static boolean ensureDirectory(Path folder) {
		// An existing folder succeeds, but a file of that name makes this fail and return false.
		try {
			Files.createDirectories(folder);
			return true;
		} catch (IOException e) {
			Log.logger.error(Log.stackTrace(e));
			return false;
		}
	}

	/** Deletes the file or folder; a folder with what it holds when {@code recursive}. */
	public static boolean removePath(Path path, boolean recursive) {
		try {
			if (recursive && Files.isDirectory(path)) {
				FileUtils.deleteDirectory(path.toFile());
				return true;
			}
			// A missing path gives false, and so does a non-empty folder when recursive is false,
			// because deleteIfExists throws.
			return Files.deleteIfExists(path);
		} catch (IOException e) {
			Log.logger.error(Log.stackTrace(e));
			return false;
		}
	}
}
