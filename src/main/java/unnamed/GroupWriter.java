package unnamed;

import java.io.IOException;
import java.nio.file.Path;
import java.util.List;

/** Writes the items of one group into a file of their own in a folder. */
public final class GroupWriter {

	private GroupWriter() {
	}

	/** Writes the items into the file {@code group} in the folder; false when it can't be written. */
	public static boolean write(Path dir, String group, List<Item> items, ProgressListener listener) {
		// The file is named by the group inside the folder; the writer is closed whether the loop
		// ends or fails, and the first item that fails stops the rest.
		try (ObjectFileWriter w = new ObjectFileWriter(dir.resolve(group).toFile())) {
			for (Item item : items) {
				item.writeObject(w, null);
			}
			return true;
		} catch (IOException e) {
			listener.logError(Log.describe(e));
			return false;
		}
	}
}
