package unnamed;

import java.io.IOException;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/** An item of the document that lists image and video files, with the one shown now. */
public class Playlist implements Item {

	/** The endings of the files played as videos; the other files are shown as images. */
	private static final Set<String> VIDEO_ENDINGS = Set.of("mp4", "m4v", "flv", "fxm", "m3u8");

	private final String name;
	private final List<PlaylistItem> items = new ArrayList<>();
	private int current = -1;

	public Playlist(String name) {
		this.name = name;
	}

	@Override
	public String getGroupName() {
		return name;
	}

	/** Writes the playlist's name, then the path of each file, a line each. */
	@Override
	public void writeObject(ObjectFileWriter writer, Frame2 frame) throws IOException {
		writer.writeLine(name);
		for (PlaylistItem item : items) {
			writer.writeLine(item.getLocation().toString());
		}
	}

	/**
	 * Adds the file, as a video or an image by its ending, and returns its index. Unless {@code duplicate}, a file
	 * the playlist has is not added again. With {@code select} the file becomes the current item.
	 */
	public int addFile(Path file, boolean duplicate, boolean select) {
		int index = -1;
		// The search runs only without duplicate; when a file appears more than once the last
		// match wins.
		for (int i = 0; !duplicate && i < items.size(); i++) {
			if (items.get(i).getLocation().equals(file)) {
				index = i;
			}
		}
		if (index < 0) {
			String fileName = file.getFileName().toString();
			// With no dot lastIndexOf gives -1 and the whole name is the ending; Locale.ROOT makes
			// MP4 match in every locale.
			String ending = fileName.substring(fileName.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT);
			items.add(VIDEO_ENDINGS.contains(ending) ? new VideoItem(file) : new ImageItem(file));
			index = items.size() - 1;
		}
		if (select) {
			current = index;
		}
		return index;
	}

	/** Removes the item at {@code index}; with {@code selectNext}, the item that takes its place becomes the current one. */
	public void removeItem(int index, boolean selectNext) {
		items.remove(index);
		// Later items move down one, so current keeps pointing at the same item.
		if (current > index) {
			current--;
		} else if (current == index) {
			// Removing the last item selects the new last one; an emptied list gives -1.
			current = selectNext ? Math.min(index, items.size() - 1) : -1;
		}
	}

	/** The files of the playlist, as {@link PlaylistItem}s. */
	@Override
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public List getItems() {
		return items;
	}

	/** The item shown now, or null. */
	public PlaylistItem getCurrentItem() {
		return current < 0 ? null : items.get(current);
	}
}
