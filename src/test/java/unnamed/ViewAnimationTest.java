/*
 * Checks an interpolated animation from a view translated by (3, 4, 0) back to the identity. The
 * distance is 5 units, so at one second per unit the duration must be 5000.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;

import geometry.Account;
import geometry.Point33;

import org.jogamp.vecmath.Vector3d;
import org.junit.jupiter.api.Test;

class ViewAnimationTest {

	@Test
	void interpolatedMoveTakesOneSecondPerUnit() {
		ViewAnimation from = new ViewAnimation();
		Account moved = AngleMath.identity();
		moved.setTranslation(new Vector3d(3, 4, 0));
		from.setTransform(moved);
		ViewAnimation to = new ViewAnimation();
		to.setTransform(AngleMath.identity());
		to.setOffset(new Point33(0, 0, 0));

		from.animateTo(to, true);

		assertEquals(5000, from.getDuration());
	}
}
