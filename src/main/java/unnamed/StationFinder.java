package unnamed;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.stream.Stream;

import geometry.Point3;

/** Finds the station a scan was taken at among the station folders of the program's root folder. */
final class StationFinder {

	private StationFinder() {
	}

	/** The station whose scan settings have their origin at the point, or null. */
	static EntityContext find(Point3 position) {
		Path root = AppContext.getCurrent().getRootPath();
		// Depth 2 with the name-count test keeps only files exactly two levels below the root,
		// that is, inside a station folder.
		try (Stream<Path> files = Files.find(root, 2, (file, attributes) -> file.getNameCount() == root.getNameCount() + 2
				&& file.toString().endsWith(Config.NAMING.getSuffix()))) {
			// Origins within 1e-3 of the position count as the same point; the first match wins.
			return files.filter(file -> new Config(file, null, true).getOrigin().distance(new org.jogamp.vecmath.Point3d(position)) < 1e-3)
					.findFirst().map(file -> {
						EntityContext station = new EntityContext(root);
						// The station takes the name of the folder holding the settings file.
						station.setName(file.getParent().getFileName().toString());
						return station;
					}).orElse(null);
		} catch (IOException e) {
			// A read error is logged and gives null, as no match does.
			Log.logger.error(Log.stackTrace(e));
			return null;
		}
	}
}
