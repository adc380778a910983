package unnamed;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

/** Helpers over file names and folders. */
public final class FileFunctions {

	private FileFunctions() {
	}

	/** The path without the extension of its file name. */
	public static String removeExtension(String path) {
		int dot = path.lastIndexOf('.');
		// A dot counts only after the last separator of either kind, so "a.b/c" stays whole and
		// "a.b/c.txt" becomes "a.b/c".
		int sep = Math.max(path.lastIndexOf('/'), path.lastIndexOf('\\'));
		return dot > sep ? path.substring(0, dot) : path;
	}

	/** Whether the file can be written, first creating its folder when {@code createParent} is set. */
	public static boolean ensureWritable(Path file, boolean createParent) {
		// Made absolute so that a bare file name still has a parent folder to check.
		Path parent = file.toAbsolutePath().getParent();
		try {
			if (createParent && parent != null) {
				Files.createDirectories(parent);
			}
		} catch (IOException e) {
			Log.logger.error(Log.describe(e));
			return false;
		}
		// An existing file must be writable itself; a new file needs only a writable folder.
		return parent != null && Files.isWritable(parent) && (!Files.exists(file) || Files.isWritable(file));
	}
}
