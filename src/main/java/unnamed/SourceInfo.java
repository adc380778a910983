package unnamed;

import java.io.File;

/** The source file of an image or scan. */
public class SourceInfo {

	private final File file;

	public SourceInfo(File file) {
		this.file = file;
	}

	@Override
	public String toString() {
		return String.valueOf(file);
	}
}
