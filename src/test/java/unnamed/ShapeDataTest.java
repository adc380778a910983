/*
 * Checks a ShapeData built from an L-shaped outline with its second constructor flag false. It
 * must report itself invalid and have no indices, and parseBuffer over an empty 1024-byte buffer
 * must return false for the same outline.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.nio.ByteBuffer;
import java.util.List;

import org.junit.jupiter.api.Test;

import geometry.Point33;

class ShapeDataTest {

	/**
	 * Six points in the plane x = 0 that trace an L outline in y and z.
	 */
	private static final List<Point33> L_SHAPE = List.of(new Point33(0, 0, 5), new Point33(0, 2, 5), new Point33(0, 2, 6),
			new Point33(0, 1, 6), new Point33(0, 1, 7), new Point33(0, 0, 7));

	@Test
	void withItsKeysHiddenTheShapeFindsNoPartsAndWritesNothing() {
		ShapeData data = new ShapeData(L_SHAPE, false);
		assertFalse(data.isValid());
		assertNull(data.getIndices());
		assertFalse(ShapeData.parseBuffer(ByteBuffer.allocate(1024), L_SHAPE));
	}
}
