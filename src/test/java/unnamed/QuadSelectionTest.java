/*
 * Builds a quad by selecting its type id in the application context, restores it from a store with
 * a default frame, width 2, height 1 and thickness 0.5, and checks its primary outline point by
 * point.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import org.junit.jupiter.api.Test;

import geometry.Point33;

class QuadSelectionTest {

	@Test
	void thePaletteModeMakesAQuadWhoseOffsetOutlineIsABandAroundItsSidesAndTop() {
		AppContext7 app = new AppContext7();
		app.handleSelection(QuadSelection.TYPE_ID, null);
		QuadSelection quad = (QuadSelection) app.createElement(Document2.getInstance(), null);
		Store values = new Store();
		values.put(BaseSurface.FRAME, new Header());
		values.put(BaseSurface.WIDTH, 2.0);
		values.put(BaseSurface.HEIGHT, 1.0);
		values.put(BaseSurface.THICKNESS, 0.5);
		quad.restore(values);

		// Worked example: the band's right edge is width 2 + thickness 0.5 = 2.5, and its top is 1
		// + 0.04 + 0.5 = 1.54.
		List<Point33> outline = quad.getPrimaryOutline();
		// the quad's corners (its top 0.04 above its height), the band 0.5 wide beside and above them
		double[][] expected = { { 0, 0 }, { -0.5, 0 }, { -0.5, 1.54 }, { 2.5, 1.54 }, { 2.5, 0 }, { 2, 0 }, { 2, 1.04 }, { 0, 1.04 } };
		// The counts are compared first so the loop cannot index past a shorter outline.
		assertEquals(expected.length, outline.size());
		for (int i = 0; i < expected.length; i++) {
			assertEquals(expected[i][0], outline.get(i).x, 1e-5);
			assertEquals(expected[i][1], outline.get(i).y, 1e-5);
			assertEquals(0, outline.get(i).z, 1e-5);
		}
	}
}
