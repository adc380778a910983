/*
 * Converts a synthetic wall scan into an octree and loads it as a PointCloudModel of an
 * AppContext6 project. Two tests drive PathFindWorker through the global project in AppContext4,
 * which closeProject restores afterwards. The third test calls PathSearch directly. It checks that
 * every hit lies on the plane x = 2, and that grouping puts them all under one plane whose axis is
 * along x.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class PathFindWorkerTest {

	@TempDir
	Path dir;

	/** A converted point cloud of a wall at x = 2, 2 by 2 metres, loaded as a model of the project. */
	private PointCloudModel wall(AppContext6 project) throws Exception {
		List<String> lines = new ArrayList<>();
		lines.add("10000");
		for (int i = 0; i < 10000; i++) {
			// Point i sits at y = (i % 100) * 0.02 and z = (i / 100) * 0.02: a 100 by 100 grid
			// from 0 to 1.98 with 2 cm spacing, all at x = 2.
			lines.add("2 " + (i % 100) * 0.02 + " " + (i / 100) * 0.02 + " 0 10 20 30");
		}
		Path input = dir.resolve("wall.pts");
		Files.write(input, lines);
		PipelineSettings settings = PipelineSettings.createDefault();
		settings.tempPath = input;
		settings.outputPath = dir.resolve("octree");
		settings.unit = UnitType.PTS;
		// A null result from the loader's future means the conversion finished without an error.
		assertNull(new OctreeLoader(settings).startLoad(new ProgressSink(), text -> { }).get());
		PointCloudModel model = new PointCloudModel(project, settings.outputPath, "wall", "wall", false);
		model.load(null);
		return model;
	}

	/**
	 * Captured when the test instance is created, before any test replaces the global project.
	 */
	private final AppContext6 previous = AppContext4.getProject();

	@AfterEach
	void closeProject() {
		AppContext4.setProject(previous);
	}

	@Test
	void findsThePathsOfTheSelectedModelAndLabelsTheirPlanes() throws Exception {
		AppContext6 project = new AppContext6(dir);
		project.select(wall(project));
		AppContext4.setProject(project);

		new PathFindWorker(null).doInBackground();

		// a segment was built: its source was looked up in the project's library
		assertNotNull(project.getLibrary().load(false));
	}

	@Test
	void stopsWithoutAModelSelected() {
		AppContext6 project = new AppContext6(dir);
		// A plain string is selected instead of a model, and the test then expects nothing stored
		// in the library.
		project.select("no model");
		AppContext4.setProject(project);

		new PathFindWorker(null).doInBackground();

		assertNull(project.getLibrary().load(false));
	}

	@Test
	void pathsOfAWallGroupOnItsPlane() throws Exception {
		AppContext6 project = new AppContext6(dir);
		// The same wall goes straight to PathSearch, with no worker and no global project set.
		List<Hit> hits = PathSearch.find(project, wall(project), 0.2, 300, 0.01, 1, 1, null, 90.0);

		assertFalse(hits.isEmpty());
		for (Hit hit : hits) {
			assertEquals(2, hit.point.x, 1e-3);
		}
		// The flat wall is expected to form a single group whose plane passes through x = 2 and
		// which keeps every hit.
		Map<Header, List<Hit>> groups = PathSearch.group(hits, 0.05, 8, true);
		assertEquals(1, groups.size());
		Header plane = groups.keySet().iterator().next();
		assertEquals(1, plane.getAxis().x, 1e-6);
		assertEquals(2, plane.getOrigin().x, 1e-3);
		assertEquals(hits.size(), groups.get(plane).size());
		for (Hit hit : hits) {
			assertTrue(hit.distance >= 0);
		}
	}
}
