package unnamed;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URI;
import java.nio.file.FileSystem;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/** A zip archive file opened as a file system of folders and files. */
public class ArchiveFileSystem implements Closeable {

	private final FileSystem fileSystem;

	public ArchiveFileSystem(Path archive, MountOption... options) throws IOException {
		// The zip provider makes a new archive only when "create" is "true"; otherwise the archive
		// must already exist.
		boolean create = Arrays.asList(options).contains(MountOption.CREATE);
		// The jar: scheme takes the absolute file URI, hence toAbsolutePath.
		fileSystem = FileSystems.newFileSystem(URI.create("jar:" + archive.toAbsolutePath().toUri()),
				Map.of("create", String.valueOf(create)));
	}

	/** The root folder of the archive. */
	public Path getPath() {
		return fileSystem.getPath("/");
	}

	/** Opens the file for writing; its folders are created. */
	public OutputStream newOutputStream(WriteMode mode, Path file) throws IOException {
		// A file at the archive root has no parent, so no folders are made for it.
		if (file.getParent() != null) {
			Files.createDirectories(file.getParent());
		}
		// An existing file is cut to zero length before it is written.
		return Files.newOutputStream(file, StandardOpenOption.CREATE, StandardOpenOption.TRUNCATE_EXISTING, StandardOpenOption.WRITE);
	}

	public InputStream newInputStream(Path file) throws IOException {
		return Files.newInputStream(file);
	}

	/** The files (or folders) of the archive, a folder before what it holds. */
	public Stream<Path> walk(PathVisitOption... options) throws IOException {
		List<PathVisitOption> visit = Arrays.asList(options);
		// Files.walk is lazy and keeps folders open; the results are collected so the walk closes
		// before the stream is returned. The root "/" is itself part of the walk.
		try (Stream<Path> all = Files.walk(getPath())) {
			// With no options nothing passes, and DIRECTORIES includes the root.
			return all.filter(p -> Files.isDirectory(p) ? visit.contains(PathVisitOption.DIRECTORIES) : visit.contains(PathVisitOption.FILES))
					.collect(Collectors.toList()).stream();
		}
	}

	@Override
	public void close() throws IOException {
		fileSystem.close();
	}
}
