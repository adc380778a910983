package unnamed;

/** The kinds of model files the program writes: an imported RVM model is written as the program's archive beside it. */
public enum FileKind {
	/** The archive of one folder per data set, written to the file as named. */
	MSZ2(null), MSZ(".msz"), RVM(".msz");

	/**
	 * Null for MSZ2; RVM shares the extension of MSZ because it is written as that archive.
	 */
	private final String extension;

	FileKind(String extension) {
		this.extension = extension;
	}

	/** The extension, with its dot; null for a kind written to the file as named. */
	public String getExtension() {
		return extension;
	}
}
