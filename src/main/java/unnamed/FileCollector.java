package unnamed;

import java.awt.Dimension;
import java.io.IOException;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Date;
import java.util.Properties;

import geometry.Matrix42;
import types.Category;

/** Writes the settings file of a tiled image, which {@link Config} reads back. */
public class FileCollector {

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
		if (extra != null) {
			values.setProperty("extra", String.valueOf(extra));
		}
		if (tag != null) {
			values.setProperty("tag", String.valueOf(tag));
		}
		try (Writer writer = Files.newBufferedWriter(file, StandardCharsets.UTF_8)) {
			values.store(writer, null);
			return true;
		} catch (IOException e) {
			Log.logger.error(Log.describe(e));
			return false;
		}
	}
}
