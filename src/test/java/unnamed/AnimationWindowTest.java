/*
 * Builds a category whose action is a proxy named arm with identity local and world transforms,
 * and expects the animation window's constructor to throw IllegalArgumentException.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertThrows;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;

import org.junit.jupiter.api.Test;

class AnimationWindowTest {

	@Test
	void slidersOfTheCategorysAxesStopAtTheirHiddenLayoutConstraint() {
		MainFrame4 frame = MainFrame4Test.frame();
		e.Transform pose = new e.Transform();
		pose.setIdentity();
		Action2 arm = (Action2) Proxy.newProxyInstance(Action2.class.getClassLoader(), new Class<?>[] { Action2.class },
				(proxy, method, args) -> {
					switch (method.getName()) {
					case "getName": return "arm";
					case "getLocalAccount":
					case "getWorldAccount": return pose;
					// Default interface methods run their own body; every other method returns
					// null.
					default: return method.isDefault() ? InvocationHandler.invokeDefault(proxy, method, args) : null;
					}
				});
		Category shift = new Category(new Booking(frame.getProject()));
		shift.setAction(arm);
		assertThrows(IllegalArgumentException.class, () -> new AnimationWindow(frame, shift));
	}
}
