/*
 * Checks the population standard deviation with and without a short mask, and the masked centroid
 * of a vertex list.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.util.List;

import org.junit.jupiter.api.Test;

import geometry.Point32;

class StatsUtilTest {

    @Test
    void standardDeviationHonoursTheMask() {
        // The mean is 5 and the squared deviations sum to 9 + 3 + 0 + 4 + 16 = 32 over eight
        // values. That gives a variance of 4 and a deviation of 2, which is the population form,
        // not the sample form. Masking in only the three 4s gives 0.
        double[] weights = {2, 4, 4, 4, 5, 5, 7, 9};
        assertEquals(2.0, StatsUtil.stdDev(weights), 1e-12);
        assertEquals(0.0, StatsUtil.stdDevMasked(weights, new short[] {0, 1, 1, 1, 0, 0, 0, 0}), 1e-12);
    }

    @Test
    void centroidOfVertices() {
        List<Point32> vertices = List.of(new Point32(0, 0, 0), new Point32(2, 4, 6), new Point32(10, 10, 10));
        // The mask 1, 1, 0 keeps the first two vertices, whose mean is (1, 2, 3).
        Point32 centroid = StatsUtil.computeStats(vertices, new short[] {1, 1, 0});
        assertEquals(new Point32(1, 2, 3), centroid);
        // A list holding no vertex yields null rather than a point.
        assertNull(StatsUtil.computeStatsDefault(List.of("not a vertex")));
    }
}
