package unnamed;

import java.io.File;
import java.nio.file.Path;
import java.nio.file.Paths;

/** Turns a path given as a path, file or text into a path. */
public final class PathConverter {

	private PathConverter() {
	}

	/** The path, or null for null. */
	public static Path toPath(Object value) {
		if (value == null || value instanceof Path) {
			return (Path) value;
		}
		if (value instanceof File) {
			return ((File) value).toPath();
		}
		// Any other value is parsed from its toString; text that is not a path throws
		// InvalidPathException.
		return Paths.get(value.toString());
	}
}
