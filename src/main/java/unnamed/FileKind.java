package unnamed;

/** The kinds of model files the program writes. */
public enum FileKind {
	/** The archive of one folder per data set, written to the file as named. */
	MSZ2(null), MSZ(".msz"), RVM(".rvm");

	private final String extension;

	FileKind(String extension) {
		this.extension = extension;
	}

	/** The extension, with its dot; null for a kind written to the file as named. */
	public String getExtension() {
		return extension;
	}
}
