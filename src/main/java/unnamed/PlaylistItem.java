package unnamed;

import java.nio.file.Path;

/** A file of a playlist. */
public abstract class PlaylistItem {

	private final Path location;

	protected PlaylistItem(Path location) {
		this.location = location;
	}

	public Path getLocation() {
		return location;
	}

	/** The file's name. */
	public String getName() {
		return location.getFileName().toString();
	}

	@Override
	public String toString() {
		return getName();
	}
}
