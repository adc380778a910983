package unnamed;

import java.io.File;

/** The kinds of files that an export can be given. */
public final class FileTypes {

	/** A plain file that exists. */
	public static final FileTypes fileType = new FileTypes();

	private FileTypes() {
	}

	public boolean matches(File file) {
		// False for a folder or for a file that does not exist.
		return file.isFile();
	}
}
