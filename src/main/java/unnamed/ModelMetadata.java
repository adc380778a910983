package unnamed;

import java.nio.file.Path;

/** What a loaded model file was: its path, type, format and the archive values it was read with; as the bounds of the set read from it, empty. */
public class ModelMetadata extends Metadata {

	/**
	 * Only the path and type are fixed at construction; the other fields stay null or false until
	 * set.
	 */
	public final Path path;
	public final DocumentType type;
	public String format;
	public String archiveRoot;
	public String sourceTag;
	public boolean custom;
	public byte[] content;
	public String name;
	public String description;
	public boolean dirty;

	public ModelMetadata(Path path, DocumentType type) {
		this.path = path;
		this.type = type;
	}
}
