package unnamed;

import java.nio.file.Path;
import java.util.zip.ZipEntry;

/** An entry of a zip archive with its path below the group it belongs to. */
public class ArchiveEntry {

	private final ZipEntry entry;
	/**
	 * The entry's path below its group, kept beside the raw zip entry.
	 */
	private final Path path;

	public ArchiveEntry(ZipEntry entry, Path path) {
		this.entry = entry;
		this.path = path;
	}

	public ZipEntry getEntry() {
		return entry;
	}

	public Path getPath() {
		return path;
	}
}
