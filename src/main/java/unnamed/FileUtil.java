package unnamed;

import java.io.File;

import org.apache.commons.io.FileUtils;

/** Files on disk. */
public class FileUtil {

	/** Deletes the file or folder; false when there is none or it can't be deleted. */
	public static boolean delete(File file) {
		return file != null && FileUtils.deleteQuietly(file);
	}
}
