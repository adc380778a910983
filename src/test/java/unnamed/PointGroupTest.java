/*
 * Tests that a group of candidates becomes one Shape3D of points with a shader appearance, and how
 * updateReference answers a series of swatches.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.jogamp.java3d.PointArray;
import org.jogamp.java3d.ShaderAppearance;
import org.jogamp.java3d.Shape3D;
import org.junit.jupiter.api.Test;

import geometry.ColorSwatch;

class PointGroupTest {

	@Test
	void candidatesBecomeOneShapeOfPointsDrawnWithTheShaderAppearance() {
		PointGroup group = new PointGroup(List.of(new Candidate(0, 0, 0), new Candidate(1, 2, 3), new Candidate(4, 5, 6)),
				new ItemKey());
		// Three candidates give a count of 3 and three vertices in the point array.
		assertEquals(3, group.getCount());
		Shape3D shape = (Shape3D) group.getChild(0);
		PointArray points = (PointArray) shape.getGeometry();
		assertEquals(3, points.getVertexCount());
		float[] p = new float[3];
		// Vertex 2 is the third candidate, (4, 5, 6), so its z coordinate is 6.
		points.getCoordinate(2, p);
		assertEquals(6, p[2]);
		assertTrue(shape.getAppearance() instanceof ShaderAppearance);

		// The swatch with 2 returns true, the one with 1 returns false, and the one with 3 returns
		// true again.
		assertTrue(group.updateReference(new ColorSwatch(0, 2, 0)));
		assertFalse(group.updateReference(new ColorSwatch(0, 1, 0)));
		assertTrue(group.updateReference(new ColorSwatch(0, 3, 0)));
	}

}
