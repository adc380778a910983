package unnamed;

import java.nio.file.Path;

/** Where the files of a project's entities are kept: local files under a base folder, published ones under its {@code published} folder. */
public class EntityContext {

	private final Path baseDirectory;

	public EntityContext(Path baseDirectory) {
		this.baseDirectory = baseDirectory;
	}

	public Path getBaseDirectory() {
		return baseDirectory;
	}

	/** The file's path for the given state, or null for a file kept nowhere here. */
	public Path resolve(Path file, ConversionState state) {
		if (file == null) {
			return null;
		}
		switch (state) {
			case LOC_RAW:
				return baseDirectory.resolve(file);
			case PUBLISHED:
				return baseDirectory.resolve("published").resolve(file);
			default:
				return null;
		}
	}
}
