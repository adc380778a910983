package unnamed;

import java.util.ArrayList;
import java.util.List;

/** The program's playlist of media files. */
public class PlaylistItem {

	private static final List<PlaylistEntry> entries = new ArrayList<>();

	/** The files of the playlist. */
	public static PlaylistEntry[] getEntries() {
		return entries.toArray(new PlaylistEntry[0]);
	}
}
