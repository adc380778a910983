/*
 * Adds a proxy entity named arm with an identity pose to the shared project, opens the new-item
 * dialog for a booking and clicks the buttons beside the placement panel. It expects one table row
 * naming arm in column 3. The accept button then throws IllegalArgumentException, and the test
 * disposes the dialog and clears the entities.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.awt.Component;
import java.awt.Window;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;

import javax.swing.JButton;

import org.junit.jupiter.api.Test;

class ObjectEditorDialogTest {

	@Test
	void addPutsARowOfTheNewCategoryAndOkStopsAtTheHiddenViewModeName() throws Exception {
		MainFrame4 frame = MainFrame4Test.frame();
		e.Transform pose = new e.Transform();
		pose.setIdentity();
		// The proxy answers the name and both account getters, the latter with the identity
		// transform, runs default methods of the interface and returns null for all else.
		Action2 arm = (Action2) Proxy.newProxyInstance(Action2.class.getClassLoader(), new Class<?>[] { Action2.class },
				(proxy, method, args) -> {
					switch (method.getName()) {
					case "getName": return "arm";
					case "getLocalAccount":
					case "getWorldAccount": return pose;
					default: return method.isDefault() ? InvocationHandler.invokeDefault(proxy, method, args) : null;
					}
				});
		frame.getProject().getEntities().add(arm);
		Booking booking = new Booking(frame.getProject());

		ItemActions.openNewDialog(frame, booking);
		ObjectEditorDialog dialog = null;
		for (Window w : Window.getWindows())
			if (w instanceof ObjectEditorDialog && w.isShowing())
				dialog = (ObjectEditorDialog) w;
		// The placement panel field is private, so reflection reaches it; its parent holds the
		// buttons to click.
		Field field = ObjectEditorDialog.class.getDeclaredField("placementPanel");
		field.setAccessible(true);
		// Every button in that parent is clicked, not one chosen by its text.
		for (Component c : ((Component) field.get(dialog)).getParent().getComponents())
			if (c instanceof JButton)
				((JButton) c).doClick();

		assertEquals(1, dialog.tableModel.getRowCount());
		assertEquals("arm", dialog.tableModel.getValueAt(0, 3));
		ObjectEditorDialog shown = dialog;
		assertThrows(IllegalArgumentException.class, () -> shown.acceptButton.doClick());
		dialog.dispose();
		// Entities are cleared because the project is shared with the other tests through frame().
		frame.getProject().getEntities().clear();
	}
}
