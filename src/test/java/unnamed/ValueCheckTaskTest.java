package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.util.List;

import org.junit.jupiter.api.Test;

import geometry.Point3;
import geometry.Point32;

class ValueCheckTaskTest {

	// a line that crosses itself at (1, 1)
	private static ArcShape loop() {
		return new ArcShape("b", new Document3("g"),
				List.of(new Point3(0, 0, 0), new Point3(2, 2, 0), new Point3(2, 0, 0), new Point3(0, 2, 0)), false, 0.25f);
	}

	@Test
	void storesTheCrossingOfTheBandAtAPointOnIt() {
		ArcShape band = loop();
		// the result stands under the task's own key, which this build reads as ""
		new ValueCheckTask(null, band, new Point32(1, 1.1, 0), false, 0).doInBackground();
		// The stored value is the crossing (1, 1), not the given point (1, 1.1) near it.
		assertEquals("1.0 1.0 0.0", band.getProperty(""));
	}

	@Test
	void leavesTheBandAloneForAPointOffIt() {
		ArcShape band = loop();
		// The point (5, 5) lies away from the band, so nothing is stored.
		new ValueCheckTask(null, band, new Point32(5, 5, 0), false, 0).doInBackground();
		assertNull(band.getProperty(""));
	}
}
