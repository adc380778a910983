package unnamed;

import java.nio.file.Path;

/** Creates the metadata of loaded model files. */
public class ArtifactFactory {

	/**
	 * Builds new metadata from the path and type on each call.
	 */
	public static ModelMetadata create(Path path, DocumentType type, AppContext6 project) {
		return new ModelMetadata(path, type);
	}
}
