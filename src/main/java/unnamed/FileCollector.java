package unnamed;

import java.awt.Dimension;
import java.io.IOException;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Date;
import java.util.List;
import java.util.Properties;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import geometry.Matrix42;
import org.apache.commons.io.FilenameUtils;
import types.Category;

/** Writes the settings file of a tiled image, which {@link Config} reads back; collects the files to import as pages. */
public class FileCollector {

	/**
	 * Only static helpers; no instances.
	 */
	private FileCollector() {
	}

	/** Writes the settings; false when the file can't be written. A null {@code extra} or {@code tag} is left out. */
	public static boolean writeConfig(int level, ScanType type, Path file, String imageName, Matrix42 transform,
			Dimension sourceSize, Dimension imageSize, int columns, int borderWidth, double gamma, int zOffset,
			boolean generated, String baseName, String description, int rotationAngle, int rotationFactor,
			int opacity, String topic, String platform, int lod, String legendId, Date dateTaken, Object extra,
			SourceInfo source, String fileBaseName, Category category, Object tag) {
		Config config = new Config(file, null, false);
		Properties values = config.getMetadata();
		values.setProperty("level", String.valueOf(level));
		// String.valueOf writes the text "null" for a null type, source or category instead of
		// leaving the key out.
		values.setProperty("type", String.valueOf(type));
		config.setCamera(transform);
		Trace2 trace = config.getTrace();
		trace.setImageName(imageName);
		trace.setSourceSize(sourceSize);
		trace.setImageSize(imageSize);
		trace.setColumns(columns);
		trace.setBorderWidth(borderWidth);
		trace.setGamma(gamma);
		trace.setZOffset(zOffset);
		trace.setDescription(description);
		config.setGenerated(generated);
		// Properties.setProperty throws NullPointerException on a null value, so baseName,
		// platform and legendId must not be null.
		values.setProperty("baseName", baseName);
		config.setRotationAngle(rotationAngle);
		config.setRotationFactor(rotationFactor);
		config.setOpacity(opacity);
		config.setTopic(topic);
		values.setProperty("platform", platform);
		values.setProperty("lod", String.valueOf(lod));
		values.setProperty("legendId", legendId);
		config.setDateTaken(dateTaken);
		values.setProperty("source", String.valueOf(source));
		config.setFileBaseName(fileBaseName);
		values.setProperty("category", String.valueOf(category));
		// extra and tag are the only keys left out when null, so a missing key tells them apart
		// from the text "null".
		if (extra != null) {
			values.setProperty("extra", String.valueOf(extra));
		}
		if (tag != null) {
			values.setProperty("tag", String.valueOf(tag));
		}
		// Overwrites the file as UTF-8; with null comments, store writes only the date line before
		// the keys.
		try (Writer writer = Files.newBufferedWriter(file, StandardCharsets.UTF_8)) {
			values.store(writer, null);
			return true;
		} catch (IOException e) {
			Log.logger.error(Log.describe(e));
			return false;
		}
	}

	/**
	 * The files that can be imported: {@code root} itself, or the files of the folder {@code root} (with those of
	 * its sub-folders when asked). Each page is named by the file's path from {@code base}, without its ending.
	 */
	public static List<PageEntry> collect(Path root, boolean subfolders, Path base) throws IOException {
		// A single file becomes a page only if the checker accepts it; otherwise the list is
		// empty, not an error.
		if (!Files.isDirectory(root))
			return FileChecker.instance.accepts(root) ? List.of(entry(root, base)) : List.of();
		// Depth 1 covers only the folder's own entries; the walk also yields root itself, which
		// becomes a page only if the checker accepts it.
		try (Stream<Path> files = Files.walk(root, subfolders ? Integer.MAX_VALUE : 1)) {
			// Sorting by path gives a stable page order, e.g. a/1.png before a/b/0.png; the try
			// closes the walk's open folders.
			return files.filter(FileChecker.instance::accepts).sorted().map(file -> entry(file, base)).collect(Collectors.toList());
		}
	}

	private static PageEntry entry(Path file, Path base) {
		// Relative to base when the file lies under it, else just the file name: base /in and file
		// /in/sub/p1.png give the page name sub/p1.
		Path name = base != null && file.startsWith(base) ? base.relativize(file) : file.getFileName();
		return new PageEntry(FilenameUtils.removeExtension(name.toString()), file);
	}
}
