package unnamed;

/** A file name ending; its text is the ending with its dot, or empty when there is none. */
public class FileExtension {

	private final String extension;

	public FileExtension(String extension) {
		// A null ending is kept as empty, so toString never fails and gives "".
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
		// The stored text has no dot; one is added here, e.g. "png" gives ".png".
		return extension.isEmpty() ? "" : "." + extension;
	}

	/** The file name of the base name with this ending; with replace, an ending the base name has is dropped first. */
	public String toFileName(String baseName, boolean replace) {
		// dot > 0 keeps a leading dot: with replace and png, ".hidden" gives ".hidden.png" and
		// "a.txt" gives "a.png".
		int dot = baseName.lastIndexOf('.');
		return (replace && dot > 0 ? baseName.substring(0, dot) : baseName) + getSuffix();
	}
}
