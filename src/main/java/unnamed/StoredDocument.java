package unnamed;

/** A document kept in the store. */
public class StoredDocument {

	private final java.nio.file.Path path;

	public StoredDocument(java.nio.file.Path path) {
		this.path = path;
	}

	/** The name the document is stored under. */
	public String getStoredName() {
		return path.getFileName().toString();
	}

	/**
	 * The document stored for the file in the folder of the kind beside it, whose name is the file's name in any
	 * case; null when there is none.
	 */
	public static StoredDocument find(java.nio.file.Path file, DocumentType type) {
		java.io.File[] stored = file.toAbsolutePath().resolveSibling(type.getCode()).toFile().listFiles();
		if (stored != null) {
			for (java.io.File candidate : stored) {
				if (candidate.getName().equalsIgnoreCase(file.getFileName().toString())) {
					return new StoredDocument(candidate.toPath());
				}
			}
		}
		return null;
	}
}
