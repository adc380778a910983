package streams;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;

import resources.InputKind;

/** Opens the program's resources and files. */
public final class InputStreams {

	private InputStreams() {
	}

	/** Opens a resource on the class path, or a file. */
	public static InputStream open(InputKind kind, Path path) throws IOException {
		if (kind == InputKind.APP_PACKAGE) {
			InputStream in = InputStreams.class.getClassLoader().getResourceAsStream(path.toString().replace('\\', '/'));
			if (in == null) {
				throw new FileNotFoundException(path.toString());
			}
			return in;
		}
		return Files.newInputStream(path);
	}
}
