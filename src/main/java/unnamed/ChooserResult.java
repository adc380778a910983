package unnamed;

import java.io.File;
import java.util.List;

/** What the user chose in a file chooser. */
public class ChooserResult {

	private final List<File> files;

	public ChooserResult(List<File> files) {
		// A null list becomes an empty one, so the methods below need no null check.
		this.files = files == null ? List.of() : files;
	}

	/** Whether a file was chosen. */
	public boolean isApproved() {
		return !files.isEmpty();
	}

	/** The first chosen file, or null. */
	public File getFile() {
		return files.isEmpty() ? null : files.get(0);
	}

	public List<File> getFiles() {
		return files;
	}
}
