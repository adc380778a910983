package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.nio.ByteBuffer;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

import geometry.Point33;

class ShapeDataTest {

	private static final List<Point33> L_SHAPE = List.of(new Point33(0, 0, 5), new Point33(0, 2, 5), new Point33(0, 2, 6),
			new Point33(0, 1, 6), new Point33(0, 1, 7), new Point33(0, 0, 7));

	@Test
	void polygonIsCutIntoTrianglesInItsOwnPlaneFrame() {
		Map<String, Object> parts = PixelMath.extract(L_SHAPE, false, true);
		Header frame = (Header) parts.get(PixelMath.FRAME);
		assertEquals(1.0, Math.abs(frame.getAxisZ().x), 1e-9);
		assertEquals(new geometry.Point32(0, 0, 5), frame.getOrigin());
		float[] c = (float[]) parts.get(PixelMath.FLOATS);
		int[] triangles = (int[]) parts.get(PixelMath.INDICES);
		assertEquals(12, triangles.length);
		double area = 0;
		for (int t = 0; t < triangles.length; t += 3) {
			int a = 3 * triangles[t], b = 3 * triangles[t + 1], d = 3 * triangles[t + 2];
			area += Math.abs((c[b] - c[a]) * (c[d + 1] - c[a + 1]) - (c[b + 1] - c[a + 1]) * (c[d] - c[a])) / 2;
			assertEquals(0f, c[a + 2], 1e-6);
		}
		assertEquals(3.0, area, 1e-6);
		assertNull(PixelMath.extract(List.of(new Point33(0, 0, 0), new Point33(1, 1, 1), new Point33(2, 2, 2)), false, false));
	}

	@Test
	void withItsKeysHiddenTheShapeFindsNoPartsAndWritesNothing() {
		ShapeData data = new ShapeData(L_SHAPE, false);
		assertFalse(data.isValid());
		assertNull(data.getIndices());
		assertFalse(ShapeData.parseBuffer(ByteBuffer.allocate(1024), L_SHAPE));
	}
}
