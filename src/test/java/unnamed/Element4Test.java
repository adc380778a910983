/*
 * Checks a new element's projection. It starts as none, then becomes a copy of the given pick that
 * yields the pick's point, and the element is neither bounded nor in top view.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;

import org.junit.jupiter.api.Test;

import geometry.Point32;

class Element4Test {

	@Test
	void projectionIsACopyAndGivesItsPoint() {
		Element4 element = new Element4();
		assertNull(element.getProjectionVector());
		CurveItem pick = new CurveItem(new Point32(1, 2, 3), InputType.MOUSE_CLICK);
		element.setProjection(pick);
		assertNotSame(pick, element.getProjection());
		assertEquals(new Point32(1, 2, 3), element.getProjectionVector());
		assertFalse(element.isBounded());
		assertFalse(element.isTopView(null));
	}
}
