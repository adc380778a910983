package unnamed;

import java.io.File;
import java.nio.file.Path;

/** Keeps the backup folder in step with the sync service. */
public class SyncHandler {

	/** Where the sync service keeps its copy. */
	public static class Settings {
		/**
		 * Not final, because relocate replaces it.
		 */
		private Path path;

		public Settings(Path path) {
			this.path = path;
		}

		public Path getPath() {
			return path;
		}
	}

	private final Settings settings;

	public SyncHandler(Path path) {
		settings = new Settings(path);
	}

	public Settings getSettings() {
		return settings;
	}

	/** Whether the folder can take the synced backups: it exists and is writable. */
	public ActionResult verify(File folder) {
		// A plain file, a missing path or a folder this process cannot write fails.
		return folder.isDirectory() && folder.canWrite() ? ActionResult.SUCCESS : ActionResult.FAIL;
	}

	/** Makes the folder the one the sync service keeps its copy in. */
	public void relocate(Path folder) {
		// Only the setting changes; nothing is moved or checked.
		settings.path = folder;
	}
}
