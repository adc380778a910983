/*
 * Runs the export task synchronously into a temporary folder and reads back the .xyz files it
 * writes, one point per line as space-separated numbers. A line analysis and an arc band are
 * exported, and their end caps are checked as half circles. A model without analyses writes no
 * files and keeps no children.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import geometry.Point3;
import geometry.Point33;

class ExportTaskTest {

	@TempDir
	Path dir;

	/**
	 * Builds an anonymous analysis holding the given points; its group name is its name and
	 * writing it does nothing.
	 */
	private static Analysis analysis(String name, Point33... points) {
		Analysis a = new Analysis(name) {
			public String getGroupName() {
				return name;
			}

			public void writeObject(ObjectFileWriter writer, Frame2 frame) {
			}
		};
		a.getPoints().addAll(List.of(points));
		return a;
	}

	/**
	 * Parses each line of a file in the temporary folder into doubles, splitting on single spaces.
	 */
	private List<double[]> read(String file) throws Exception {
		return Files.readAllLines(dir.resolve(file)).stream()
				.map(l -> java.util.Arrays.stream(l.split(" ")).mapToDouble(Double::parseDouble).toArray()).toList();
	}

	@Test
	void closesTheEndsOfAnalysesAndBandsWithHalfCircles() throws Exception {
		Document3 model = new Document3("model");
		// a line analysis along x from 0 to 4, 1 wide
		model.add(analysis("a", new Point33(0, 0, 0), new Point33(2, 0.5f, 0), new Point33(4, 0, 0)));
		model.add(new ArcShape("b", model, List.of(new Point3(0, 0, 0), new Point3(0, 3, 0), new Point3(0, 6, 0)), false, 2f));

		// doInBackground is called directly, so the files exist as soon as it returns.
		new ExportTask(null, null, new AppContext6(dir), model).doInBackground();

		List<double[]> start = read("a1.xyz");
		assertEquals(6, start.size());
		// the start cap bulges away from the line, to -x, with a radius of half the width
		double[] tip = { 0, 0, 0 };
		for (double[] p : start) {
			assertEquals(0.5, Math.hypot(p[0], p[1]), 1e-5);
			// Keeps the point with the smallest x, which is the tip of the start cap.
			tip = p[0] < tip[0] ? p : tip;
		}
		// The tip lies at -0.5·sin(0.4π) ≈ -0.4755 rather than -0.5, so the cap's six points do
		// not include the exact apex.
		assertEquals(-0.5 * Math.sin(Math.PI * 0.4), tip[0], 1e-5);
		List<double[]> end = read("a2.xyz");
		for (double[] p : end) {
			assertEquals(0.5, Math.hypot(p[0] - 4, p[1]), 1e-5);
			// Every end-cap point lies at or beyond x = 4, on the side away from the line.
			assertTrue(p[0] >= 4 - 1e-6);
		}
		// the band's end cap reaches its half width beyond its last point, along +y
		double maxY = read("b2.xyz").stream().mapToDouble(p -> p[1]).max().getAsDouble();
		assertEquals(8, maxY, 0.1);
		// After the export the model is expected to report one child.
		assertEquals(1, model.getChildren().size());
	}

	@Test
	void endsAtOnceWithoutAnalyses() throws Exception {
		Document3 model = new Document3("model");
		new ExportTask(null, null, new AppContext6(dir), model).doInBackground();
		assertTrue(model.getChildren().isEmpty());
		// Files.list opens a directory stream, so try-with-resources closes it.
		try (var files = Files.list(dir)) {
			assertEquals(0, files.count());
		}
	}
}
