package unnamed;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.apache.commons.io.FilenameUtils;

/** Collects the files to import as pages. */
public class FileCollector {

	/**
	 * The files that can be imported: {@code root} itself, or the files of the folder {@code root} (with those of
	 * its sub-folders when asked). Each page is named by the file's path from {@code base}, without its ending.
	 */
	public static List<PageEntry> collect(Path root, boolean subfolders, Path base) throws IOException {
		if (!Files.isDirectory(root))
			return FileChecker.instance.accepts(root) ? List.of(entry(root, base)) : List.of();
		try (Stream<Path> files = Files.walk(root, subfolders ? Integer.MAX_VALUE : 1)) {
			return files.filter(FileChecker.instance::accepts).sorted().map(file -> entry(file, base)).collect(Collectors.toList());
		}
	}

	private static PageEntry entry(Path file, Path base) {
		Path name = base != null && file.startsWith(base) ? base.relativize(file) : file.getFileName();
		return new PageEntry(FilenameUtils.removeExtension(name.toString()), file);
	}
}
