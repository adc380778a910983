/*
 * Checks that a ramp node built from three values, one of them positive, is highlighted and
 * reports size 3, while a node built without values is neither highlighted nor holds any.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;

import org.junit.jupiter.api.Test;

class RampNodeTest {

	@Test
	void nodeWithAPositiveDistanceIsHighlighted() {
		ColorRamp ramp = new ColorRamp(new float[] { 2f }, new Color[] { Color.GREEN }, false, 1f);
		RampNode node = new RampNode(new PointCloudOctreeNode(), new float[] { -1f, 0.5f, 0f }, ramp);
		assertTrue(node.highlighted());
		assertEquals(3, node.size());
		RampNode plain = new RampNode(new PointCloudOctreeNode());
		assertFalse(plain.highlighted());
		assertTrue(plain.isEmpty());
	}
}
