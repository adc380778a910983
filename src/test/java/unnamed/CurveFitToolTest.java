/*
 * Feeds picked points to the curve fit tool and checks the shape it fits. Each test starts with a
 * fresh document and a tool whose result callback records every result. The shared item list is
 * cleared after each test so that a point source added by one test cannot reach the next. Four
 * picks on a sphere are fitted and then refined by a seeded cloud of scene points; four picks in a
 * plane give a circle, and two picks give nothing.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.function.Consumer;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import geometry.Point32;

class CurveFitToolTest {

	/**
	 * Results handed to the tool's callback, in the order they arrive.
	 */
	private final List<Object> results = new ArrayList<>();
	private CurveFitTool tool;

	@BeforeEach
	void openScene() {
		Document2 doc = new Document2();
		doc.setActiveLayer(new Document3("layer"));
		doc.prepare();
		tool = new CurveFitTool();
		// The callback records each result and accepts it by returning SUCCESS.
		tool.start(null, result -> {
			results.add(result);
			return ToolResult.SUCCESS;
		});
	}

	@AfterEach
	void closeScene() {
		// Clears the shared item list so a point source added in a test does not leak into other
		// tests.
		AppContext5.current().getItems(true).clear();
	}

	private void pick(double x, double y, double z) {
		// Each pick must be accepted by the tool.
		assertTrue(tool.pick(new CurveItem(new Point32(x, y, z), InputType.MOUSE_CLICK)));
	}

	@Test
	void fourPicksOnASphereGiveItsSphereAndThePointsOfTheSceneRefineIt() {
		Random random = new Random(3);
		List<Sample> cloud = new ArrayList<>();
		for (int i = 0; i < 2000; i++) {
			// u is uniform in [-1, 1] and phi in [0, 2π), so (s·cos phi, s·sin phi, u) is uniform
			// on the unit sphere. Each point is then scaled by 0.5 and shifted to the centre (1,
			// 2, 3).
			double u = 2 * random.nextDouble() - 1, phi = 2 * Math.PI * random.nextDouble(), s = Math.sqrt(1 - u * u);
			cloud.add(new Sample(1 + 0.5 * s * Math.cos(phi), 2 + 0.5 * s * Math.sin(phi), 3 + 0.5 * u, 0, i));
		}
		AppContext5.current().getItems(true).add(new ShapeSource() {
			@Override
			public void forEachSample(Consumer<Sample> action) {
				cloud.forEach(action);
			}
		});

		// This first pick lies 0.52 from the centre, slightly off the sphere, but the fit must
		// still land within 1e-3.
		pick(1.52, 2, 3);
		pick(1, 2.5, 3);
		pick(1, 2, 3.5);
		// Picking the same point a second time is refused.
		assertFalse(tool.pick(new CurveItem(new Point32(1, 2, 3.5), InputType.MOUSE_CLICK)));
		pick(0.5, 2, 3);
		// Picking alone hands nothing to the callback; only run delivers the fitted shape.
		assertTrue(results.isEmpty());
		Sphere2 fitted = (Sphere2) tool.run(null);

		assertEquals(fitted, results.get(0));
		assertEquals(1, fitted.getCenter().x, 1e-3);
		assertEquals(2, fitted.getCenter().y, 1e-3);
		assertEquals(3, fitted.getCenter().z, 1e-3);
		assertEquals(0.5, fitted.getRadius(false), 1e-3);
		assertTrue(ItemGuard.instance().getDocument(false).getItems().contains(fitted));
	}

	@Test
	void fourPicksInAPlaneGiveTheirCircleAndTooFewPicksGiveNothing() {
		pick(2, 0, 1);
		pick(0, 2, 1);
		pick(-2, 0, 1);
		pick(0, -2, 1);
		Sphere2 circle = (Sphere2) tool.run(null);
		// The four picks lie on a circle of radius 2 around (0, 0, 1) in the plane z = 1, and the
		// fit must recover that circle.
		assertEquals(0, circle.getCenter().x, 1e-9);
		assertEquals(0, circle.getCenter().y, 1e-9);
		assertEquals(1, circle.getCenter().z, 1e-9);
		assertEquals(2, circle.getRadius(false), 1e-6);

		// After a run, these two picks alone are too few, so run is expected to return null.
		pick(2, 0, 1);
		pick(0, 2, 1);
		assertNull(tool.run(null));
	}
}
