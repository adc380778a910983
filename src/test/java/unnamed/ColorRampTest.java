/*
 * Checks that ColorRamp turns segment lengths into stops running up to 1, and back again.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;

import org.junit.jupiter.api.Test;

class ColorRampTest {

	@Test
	void lengthsBecomeCumulativeStopsAndBack() {
		// Lengths 1 and 3 total 4, so the stops are 1 / 4 = 0.25 and 4 / 4 = 1, and segmentLengths
		// gives back 1 and 3.
		ColorRamp ramp = new ColorRamp(new float[] { 1f, 3f }, new Color[] { Color.RED, Color.BLUE }, true, 0.5f);
		assertEquals(0.25f, ramp.stops()[0], 1e-6);
		assertEquals(1f, ramp.stops()[1], 1e-6);
		assertEquals(4f, ramp.totalLength(), 1e-6);
		assertArrayEquals(new float[] { 1f, 3f }, ramp.segmentLengths(), 1e-5f);
		assertEquals(Color.BLUE, ramp.toColors()[1]);

		// With a zero last length, the first stop must stay below 1 and the last must come within
		// 1e-4 of 1.
		ColorRamp endless = new ColorRamp(new float[] { 2f, 0f }, new Color[] { Color.RED, Color.BLUE }, true, 0.5f);
		assertTrue(endless.stops()[0] < 1f);
		assertEquals(1f, endless.stops()[1], 1e-4);
	}
}
