package unnamed;

import java.nio.file.Path;

/** A media file of the playlist. */
public class PlaylistEntry {

	private final Path path;

	public PlaylistEntry(Path path) {
		// The path is kept as given.
		this.path = path;
	}

	public Path getPath() {
		return path;
	}
}
