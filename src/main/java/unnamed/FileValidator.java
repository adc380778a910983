package unnamed;

/** The model file formats the program reads itself. */
public enum FileValidator implements FileOptions {
	MSZ("msz"), MSZ2("msz2"), VSZ("vsz"), OBJ("obj"), RVM("rvm");

	private final String extension;

	FileValidator(String extension) {
		this.extension = extension;
	}

	/** Whether the file filter is one for this format. */
	public boolean accepts(Filter filter) {
		// Case is ignored, so a filter for "MSZ" matches MSZ; a filter with a null extension
		// matches none.
		return filter != null && extension.equalsIgnoreCase(filter.getExtension());
	}

	/** Whether the file is one of this format. */
	public boolean accepts(java.io.File file) {
		// Only the last ending counts, so "a.msz.bak" is not MSZ.
		return extension.equalsIgnoreCase(org.apache.commons.io.FilenameUtils.getExtension(file.getName()));
	}

	@Override
	public Attribute getDescriptor() {
		return new Attribute("." + extension);
	}
}
