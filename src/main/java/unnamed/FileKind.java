package unnamed;

/** The kinds of model files the program writes. */
public enum FileKind {
	MSZ(".msz"), RVM(".rvm");

	private final String extension;

	FileKind(String extension) {
		this.extension = extension;
	}

	/** The extension, with its dot. */
	public String getExtension() {
		return extension;
	}
}
