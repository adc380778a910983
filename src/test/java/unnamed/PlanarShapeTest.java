/*
 * Creates a PlanarShape through AppContext7's palette selection, then restores it from a frame at
 * (1, 2, 0) with width, height and depth values. It checks the outline, the child cylinder,
 * evaluate results and auto fit.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

import geometry.Point32;
import geometry.Point33;

import org.jogamp.java3d.Shape3D;

class PlanarShapeTest {

	@Test
	void thePaletteModeMakesARoundHoleWithItsCylinderAndFitsItsControlPointsToItsFrame() {
		AppContext7 app = new AppContext7();
		app.handleSelection(PlanarShape.TYPE_ID, null);
		PlanarShape hole = (PlanarShape) app.createElement(Document2.getInstance(), null);
		Header frame = new Header();
		frame.setOrigin(new Point32(1, 2, 0));
		Store values = new Store();
		values.put(BaseSurface.FRAME, frame);
		values.put(BaseSurface.WIDTH, 0.4);
		values.put(BaseSurface.HEIGHT, 0.2);
		values.put(BaseSurface.DEPTH, 0.3);
		hole.restore(values);

		// the rectangular kind's name is hidden: whatever the stored values, the hole is the round one
		List<Point33> outline = hole.getPrimaryOutline();
		assertEquals(PlanarShape.SEGMENT_COUNT, outline.size());
		for (Point33 p : outline) {
			// Each outline point lies 0.2 from the centre (1, 2), half the 0.4 width, in the plane
			// z = 0.
			assertEquals(0.2, Math.hypot(p.x - 1, p.y - 2), 1e-5);
			assertEquals(0, p.z, 1e-6);
		}
		SurfaceHolder cylinder = assertInstanceOf(SurfaceHolder.class, hole.getChildShape());
		// The cylinder's length equals the stored depth, 0.3.
		assertEquals(0.3, cylinder.length(false), 1e-6);
		// its wall only, one face a segment of the outline: the caps are left open
		Shape3D wall = (Shape3D) cylinder.buildSceneGraph(null).getChild(0);
		assertEquals(PlanarShape.SEGMENT_COUNT, wall.numGeometries());
		// (1.5, 2, 0) lies 0.5 from the centre, outside the 0.2 radius, and yields the depth 0.3.
		// (1, 2.1, -0.1) lies 0.1 from the centre and 0.1 below the plane, and yields 0.1.
		assertEquals(0.3, hole.evaluate(1.5, 2, 0), 1e-6);
		assertEquals(0.1, hole.evaluate(1, 2.1, -0.1), 1e-6);

		// After auto fit there are three vertices, the u length equals the 0.4 width, and the
		// second frame sits on the original centre.
		assertTrue(hole.tryAutoFit());
		assertEquals(3, hole.getVertices().size());
		assertEquals(0.4, hole.getLengthU(), 1e-5);
		assertEquals(0, hole.getFrame(1).getOrigin().distance(new Point32(1, 2, 0)), 1e-5);
		assertEquals(PlanarShape.SEGMENT_COUNT, hole.getSecondaryOutline().size());
	}
}
