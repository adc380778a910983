/*
 * Runs the result build task synchronously on a synthetic wall of 20000 random samples and checks
 * that the first axis yields a colored group whose layer holds two horizontal section lines, plus
 * an image file in the output folder.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.function.Consumer;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import geometry.Point32;
import geometry.Vector3;

class ResultBuildTaskTest {

	@Test
	void horizontalSectionsOfAWallGiveOneLineEachInTheAxisLayer(@TempDir Path folder) {
		// A fixed seed gives the same cloud on every run, so the length and height tolerances
		// below stay stable.
		Random random = new Random(5);
		List<Sample> wall = new ArrayList<>();
		for (int i = 0; i < 20000; i++) {
			// The first and third arguments are drawn from [0, 1) and the second is 0, so the
			// samples fill a unit square at y 0.
			wall.add(new Sample(random.nextDouble(), 0, random.nextDouble(), 0, i));
		}
		Material2 model = new Material2(null);
		model.setTarget(new ShapeSource() {
			@Override
			public void forEachSample(Consumer<Sample> action) {
				wall.forEach(action);
			}
		});
		AppContext6 project = new AppContext6(folder);
		Document3 tree = new Document3("model");
		Vector3 up = new Vector3(0, 0, 1);
		Vector3 down = new Vector3(0, 0, -1);
		Vector3 north = new Vector3(0, 1, 0);
		Vector3 slab = new Vector3(2, 1, 0.05);
		// Only the first axis gets a count of 2 in the int array and a start at (0.5, 0, 0.3); the
		// loop below expects its sections at z 0.3 and 0.6, one 0.3 step apart.
		ResultBuildTask task = new ResultBuildTask(new PanelModel(), model, 0, 0, false, new Metadata(), 2, 0, 0, project,
				new String[] { "X", "Y", "Z" }, tree, new Color[] { Color.RED, Color.GREEN, Color.BLUE }, new Vector3[] { up, up, up },
				new int[] { 2, 0, 0 }, new Point32[] { new Point32(0.5, 0, 0.3), new Point32(), new Point32() }, 0.3,
				new Vector3[] { down, down, down }, new Vector3[] { north, north, north }, new Vector3[] { slab, slab, slab }, folder, 0, 0, 0.5, false);

		// doInBackground is called directly, so the work runs on the test thread and is finished
		// when it returns.
		task.doInBackground();

		// The tree's first child is the group for axis X and its first child is the layer holding
		// the lines.
		Document3 layer = tree.getChildren().get(0).getChildren().get(0);
		assertEquals(Color.RED, tree.getChildren().get(0).getColor());
		assertEquals(2, layer.getItems().size());
		for (int i = 0; i < 2; i++) {
			Analysis line = (Analysis) layer.getItems().get(i);
			assertEquals("X" + (i + 1), line.getName());
			// Each section crosses the unit-wide wall, so its length is 1 within 0.03.
			assertEquals(1.0, line.length(false), 0.03);
			assertEquals(0.3 * (i + 1), line.point(0, false).z, 0.01);
			assertEquals(0.0, line.point(1, false).y, 0.01);
		}
		// The image file is named after the first line, X1.
		assertTrue(Files.exists(folder.resolve("X1.png")));
	}
}
