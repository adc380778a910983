package unnamed;

/** The model file formats the program reads itself. */
public enum FileValidator {
	MSZ("msz"), MSZ2("msz2"), VSZ("vsz");

	private final String extension;

	FileValidator(String extension) {
		this.extension = extension;
	}

	/** Whether the file filter is one for this format. */
	public boolean accepts(Filter filter) {
		return filter != null && extension.equalsIgnoreCase(filter.getExtension());
	}
}
