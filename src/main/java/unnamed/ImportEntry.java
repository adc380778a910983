package unnamed;

import java.io.File;

/** One file to import, with its file type. */
public class ImportEntry {

	private final File file;
	private final Attribute type;

	public ImportEntry(File file, Attribute type) {
		this.file = file;
		this.type = type;
	}

	public File getFile() {
		return file;
	}

	public Attribute getType() {
		return type;
	}
}
