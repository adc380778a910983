/*
 * Builds a Category around a proxy Action2 that answers only its name, its properties and two
 * poses. It then checks that opening the category's edit dialog throws IllegalArgumentException.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertThrows;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;

import org.junit.jupiter.api.Test;

class PlacementEditorPanelTest {

	@Test
	void editWindowOfACategoryStopsAtItsHiddenLayoutConstraint() {
		MainFrame4 frame = MainFrame4Test.frame();
		e.Transform pose = new e.Transform();
		pose.setIdentity();
		PropertyBag properties = new PropertyBag();
		Action2 arm = (Action2) Proxy.newProxyInstance(Action2.class.getClassLoader(), new Class<?>[] { Action2.class },
				(proxy, method, args) -> {
					switch (method.getName()) {
					case "getName": return "arm";
					case "getProperties": return properties;
					case "getLocalAccount":
					case "getWorldAccount": return pose;
					default: return method.isDefault() ? InvocationHandler.invokeDefault(proxy, method, args) : null;
					}
				});
		Category part = new Category(new Booking(frame.getProject()));
		part.setAction(arm);
		assertThrows(IllegalArgumentException.class, () -> ItemActions.openEditDialog(frame, part));
	}
}
