/*
 * Checks how CircleTangentTool meets a circle with a plane. plane(y) makes a horizontal plane at
 * height y with its normal along y. The tool accepts a picked circle first and then a plane,
 * refusing anything else, and hands the computed points to its result callback.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import geometry.Point32;
import geometry.Vector3;

class CircleTangentToolTest {

	private static ShapeBase plane(double y) {
		ShapeBase plane = new ShapeBase(null, null);
		plane.setPosition(new Point32(0, y, 0));
		plane.setDirection(new Vector3(0, 1, 0));
		return plane;
	}

	@Test
	void aPlaneAcrossTheCircleGivesTwoPointsWithTheHalfChordAttachedToTheCircle() {
		Sphere2 circle = new Sphere2(null, null);
		circle.setRadius(1.0, false);
		circle.setSelected(true, false);
		List<Object> results = new ArrayList<>();
		CircleTangentTool tool = new CircleTangentTool(new ArrayList<MenuEntry>(), 0);
		tool.start(null, result -> {
			results.add(result);
			return ToolResult.SUCCESS;
		});

		// A plane before any circle is refused, as is a plain shape once the circle has been
		// picked.
		assertFalse(tool.pick(plane(0.6)));
		assertTrue(tool.pick(circle));
		assertFalse(tool.pick(new ShapeBase(null, null)));
		assertTrue(tool.pick(plane(0.6)));

		TangentPoint[] points = (TangentPoint[]) results.get(0);
		assertEquals(2, points.length);
		assertFalse(circle.isSelected(null, false, false));
		for (TangentPoint p : points) {
			// For a unit circle cut at y 0.6 the half chord is sqrt(1 - 0.6 * 0.6) = sqrt(0.64) =
			// 0.8.
			assertEquals(0.8, p.getHalfChord(), 1e-6);
			assertEquals(circle.getKey(), p.getParentKey());
			assertTrue(ItemGuard.instance().getDocument(false).getItems().contains(p));
		}
		// The offsets are 1 - 0.6 = 0.4 and 1 + 0.6 = 1.6.
		assertEquals(0.4, points[0].getOffset(), 1e-6);
		assertEquals(1.6, points[1].getOffset(), 1e-6);
		assertEquals(-0.6, points[0].getCenter().y, 1e-6);
		assertEquals(0.6, points[1].getCenter().y, 1e-6);

		// A plane at y 1.2 lies beyond the radius of 1 and gives an empty array; a shape with no
		// position or direction set gives null.
		assertEquals(0, CircleTangentTool.computeTangentPoints(circle, plane(1.2)).length);
		assertSame(null, CircleTangentTool.computeTangentPoints(circle, new ShapeBase(null, null)));
	}
}
