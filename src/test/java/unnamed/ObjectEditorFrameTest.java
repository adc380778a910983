/*
 * Tests that the object editor frame adds a row of observations taken from the position of a
 * proxied object. It finds the frame's buttons by walking the component tree and sets the private
 * value field by reflection. It then checks the table cells, the scene's entity and its duration,
 * and that a second click with an empty value still adds a row.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.junit.jupiter.api.Test;

class ObjectEditorFrameTest {

	/**
	 * Walks the tree depth first and keeps each JButton whose parent is a JPanel, in the order
	 * they are laid out, so an index picks out the same button every time.
	 */
	private static void collect(Container c, List<JButton> buttons) {
		for (Component child : c.getComponents()) {
			if (child instanceof JButton && child.getParent() instanceof JPanel)
				buttons.add((JButton) child);
			if (child instanceof Container)
				collect((Container) child, buttons);
		}
	}

	@Test
	void addsAnObservationRowWithTheObjectsPositionDelta() throws Exception {
		e.Transform pose = new e.Transform();
		pose.setIdentity();
		pose.setTranslation(new org.jogamp.vecmath.Vector3d(1, 2, 3));
		// The proxy answers getName with "arm" and both account getters with the same pose,
		// translated by (1, 2, 3), and answers every other method with null.
		Action2 object = (Action2) java.lang.reflect.Proxy.newProxyInstance(Action2.class.getClassLoader(),
				new Class<?>[] { Action2.class }, (proxy, method, args) -> {
					switch (method.getName()) {
					case "getName": return "arm";
					case "getLocalAccount":
					case "getWorldAccount": return pose;
					default: return null;
					}
				});
		Project project = new Project(null);
		project.getEntities().add(object);
		ObjectEditorFrame frame = new ObjectEditorFrame(project, null);
		java.lang.reflect.Field field = ObjectEditorFrame.class.getDeclaredField("valueField");
		field.setAccessible(true);
		((JTextField) field.get(frame)).setText("2");

		List<JButton> buttons = new ArrayList<>();
		collect(frame.getContentPane(), buttons);
		// The third button found adds the observation row.
		buttons.get(2).doClick();

		assertEquals(1, frame.scene.getEntities().size());
		// Columns 1 and 3 hold 1.0 and 3.0, the x and z parts of the pose's translation.
		assertEquals(1.0, frame.table.getValueAt(0, 1));
		assertEquals(3.0, frame.table.getValueAt(0, 3));
		// The entity's duration is the value 2 from the field, converted through the first
		// TimeUnit2 constant.
		assertEquals((long) TimeUnit2.convert(2, TimeUnit2.values()[0]), frame.scene.getEntities().get(0).getDuration());
		((JTextField) field.get(frame)).setText("");
		// An empty value field still adds a row, so the table grows to 2 rows.
		buttons.get(2).doClick();
		assertEquals(2, frame.table.getRowCount());
		frame.dispose();
	}
}
