package unnamed;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

/** A file of a playlist; the class keeps the program's playlist of media files. */
public abstract class PlaylistItem {

	/**
	 * Static: one list for the whole program, shared by every item.
	 */
	private static final List<PlaylistEntry> entries = new ArrayList<>();

	/** The files of the program's playlist. */
	public static PlaylistEntry[] getEntries() {
		// A new array, so changing it leaves the list as it is.
		return entries.toArray(new PlaylistEntry[0]);
	}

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
