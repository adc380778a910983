/*
 * Checks that a Vector3Panel round-trips a point through its spinners to within 1e-6. One setValue
 * with three coordinates must reach the listener three times.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import geometry.Point32;

class Vector3PanelTest {

	@Test
	void valueComesBackFromTheSpinnersAndNotifies() {
		Vector3Panel panel = new Vector3Panel("", false);
		List<Point32> seen = new ArrayList<>();
		panel.addListener(seen::add);
		panel.setValue(new Point32(1.5, -2.0, 3.25));
		Point32 value = panel.getValue();
		assertEquals(1.5, value.getX(), 1e-6);
		assertEquals(-2.0, value.getY(), 1e-6);
		assertEquals(3.25, value.getZ(), 1e-6);
		assertEquals(3, seen.size());
	}
}
