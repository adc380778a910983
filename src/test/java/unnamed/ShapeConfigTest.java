/*
 * Checks that ShapeConfig.readFrom parses a saved string array from a start index and returns how
 * many entries it consumed.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class ShapeConfigTest {

	@Test
	void readFromReadsBackTheSavedParameters() {
		// The array has seventeen entries, and readFrom is expected to consume sixteen of them, so
		// "next" is left for whatever reads after it.
		String[] saved = {"cyl", "0.5", "0.3", "0.4", "2", "300", "0", "12", "8", "9", "6", "150", "1", "1.0", "2.0", "3.0", "next"};
		ShapeConfig config = new ShapeConfig(null);
		assertEquals(16, config.readFrom(saved, 0));
		assertEquals("cyl", config.getName());
		assertEquals(0.5, config.getScale());
		assertArrayEquals(new double[] {0.3, 0.4}, config.getOffsets());
		assertArrayEquals(new int[] {8, 9}, config.getIndices());
		assertEquals(150, config.getSpacing());
		// The placement's axes are not read in x, y, z order: the expected values put 2.0 in z and
		// 3.0 in y.
		assertEquals(-1.0, config.getPlacement().x);
		assertEquals(2.0, config.getPlacement().z);
		assertEquals(3.0, config.getPlacement().y);
	}
}
