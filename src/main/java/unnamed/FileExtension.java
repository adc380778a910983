package unnamed;

/** A file name ending; its text is the ending with its dot, or empty when there is none. */
public class FileExtension {

	private final String extension;

	public FileExtension(String extension) {
		this.extension = extension == null ? "" : extension;
	}

	/** The ending with its dot. */
	public String apply() {
		return toString();
	}

	/** The ending with its dot. */
	public String getSuffix() {
		return toString();
	}

	@Override
	public String toString() {
		return extension.isEmpty() ? "" : "." + extension;
	}
}
