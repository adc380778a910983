package unnamed;

import java.nio.file.Path;

/** Brings paths to one form. */
public final class PathNormalizer {

	private PathNormalizer() {
	}

	/** The path made absolute, without redundant parts. */
	public static Path normalize(Path path) {
		// The path is made absolute before it is normalized; symbolic links are not resolved.
		return path.toAbsolutePath().normalize();
	}
}
