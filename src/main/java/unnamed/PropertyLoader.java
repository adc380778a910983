package unnamed;

import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Locale;
import java.util.Properties;

import geometry.Point32;

/** Loads the properties the project keeps for a point. */
public class PropertyLoader {

	/** The name under which the project keeps the properties of a point: its coordinates in millimetres. */
	public static String keyOf(Point32 point) {
		// Each coordinate is multiplied by 1000 and rounded, e.g. (1.5, 0, -0.25) gives
		// "1500_0_-250". Locale.ROOT keeps the digits the same everywhere.
		return String.format(Locale.ROOT, "%d_%d_%d", Math.round(point.x * 1000), Math.round(point.y * 1000), Math.round(point.z * 1000));
	}

	/** The properties of the point, read from the project folder; null when there is no project or file. */
	public static PropertyBag load(Point32 point, AppContext6 project) {
		if (point == null || project == null || project.getPath() == null) {
			return null;
		}
		Path file = AppContext6.find(project.getPath(), Properties.class, keyOf(point));
		if (file == null) {
			return null;
		}
		Properties values = new Properties();
		// Read as UTF-8, not the ISO-8859-1 that Properties.load assumes for a stream.
		try (Reader in = Files.newBufferedReader(file, StandardCharsets.UTF_8)) {
			values.load(in);
		} catch (IOException e) {
			// A failed read is logged and treated like a missing file.
			Log.logger.error(Log.stackTrace(e));
			return null;
		}
		PropertyBag bag = new PropertyBag();
		values.stringPropertyNames().forEach(name -> bag.put(name, values.getProperty(name)));
		return bag;
	}
}
