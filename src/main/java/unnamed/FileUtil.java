package unnamed;

import java.io.File;

import org.apache.commons.io.FileUtils;

/** Files on disk. */
public class FileUtil {

	/** Deletes the file or folder; false when there is none or it can't be deleted. */
	public static boolean delete(File file) {
		// deleteQuietly also deletes a folder with its contents and reports a failure as false
		// instead of throwing.
		return file != null && FileUtils.deleteQuietly(file);
	}

	/** Whether a file can be written at the path: it is a writable file, or it can be made in a writable folder. */
	public static boolean isWritable(String path) {
		File file = new File(path).getAbsoluteFile();
		// An existing folder is never taken as a writable file, even when the folder itself can be
		// written.
		if (file.exists())
			return file.isFile() && file.canWrite();
		File parent = file.getParentFile();
		return parent != null && parent.isDirectory() && parent.canWrite();
	}
}
