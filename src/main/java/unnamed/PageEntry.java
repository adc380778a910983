package unnamed;

import java.nio.file.Path;

/** A file to import as a page of the project: the page's name and the file. */
public class PageEntry {

	public final String name;
	public final Source source;

	public PageEntry(String name, Path file) {
		this.name = name;
		// The page's name is also the source's key, so the two always match.
		this.source = new Source(file, name);
	}

	/** A file to import, known by the key of its page. */
	public static class Source {
		private final Path file;
		private final String key;

		public Source(Path file, String key) {
			this.file = file;
			this.key = key;
		}

		public Path getFile() {
			return file;
		}

		public String getKey() {
			return key;
		}

		/** The file's name. */
		public String getTitle() {
			// Only the last path element, without the folders above it.
			return file.getFileName().toString();
		}
	}
}
