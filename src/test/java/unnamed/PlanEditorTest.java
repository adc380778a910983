/*
 * Adds a proxy Action2 to the plan of a test frame's project. It then checks that the action
 * became the active shift, bound to the project's booking and last in the shift list.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.lang.reflect.Proxy;

import org.junit.jupiter.api.Test;

class PlanEditorTest {

	@Test
	void addsTheObjectAsTheActiveShiftOfThePlan() {
		MainFrame4 frame = MainFrame4Test.frame();
		Project project = frame.getProject();
		project.setBooking(new Booking(project));
		PropertyBag properties = new PropertyBag();
		// The proxy answers getProperties with a fresh bag, runs default methods, and returns null
		// for everything else.
		Action2 crane = (Action2) Proxy.newProxyInstance(Action2.class.getClassLoader(), new Class<?>[] { Action2.class },
				(proxy, method, args) -> method.getName().equals("getProperties") ? properties
						: method.isDefault() ? java.lang.reflect.InvocationHandler.invokeDefault(proxy, method, args) : null);

		PlanEditor.addShiftToPlan(frame, crane);

		Category shift = project.getActiveShift();
		assertSame(crane, shift.getAction());
		assertSame(project.getBooking(), shift.getBooking());
		assertEquals(shift, project.getShifts().get(project.getShifts().size() - 1));
		// Clearing the shifts keeps the one added here out of the frame's project after the test.
		project.getShifts().clear();
	}
}
