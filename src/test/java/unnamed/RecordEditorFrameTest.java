/*
 * Opens the record editor on a budget with one entry, checks the table model's row count and
 * converted cell values, then clicks a button and checks the budget has been added to the project.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import geometry.ExternalVector;
import geometry.Point32;
import geometry.Vector3;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;

import org.junit.jupiter.api.Test;

class RecordEditorFrameTest {

	/**
	 * Walks the component tree depth first, keeping buttons whose parent is a JPanel, so list
	 * indexes follow the order in which components were added.
	 */
	private static void collect(Container c, List<JButton> buttons) {
		for (Component child : c.getComponents()) {
			if (child instanceof JButton && child.getParent() instanceof javax.swing.JPanel)
				buttons.add((JButton) child);
			if (child instanceof Container)
				collect((Container) child, buttons);
		}
	}

	@Test
	void showsTheEntriesAndUpdateSavesTheRecord() {
		Project project = new Project(null);
		Budget budget = new Budget();
		budget.setName("walk");
		budget.addEntry(0, new Vector3(4, 5, 6), (float) Math.PI, new ExternalVector(), new Point32(), 2000L, "n");
		RecordEditorFrame frame = new RecordEditorFrame(project, budget);

		assertEquals(1, frame.tableModel.getRowCount());
		// Column 1 holds the x of the entry's vector (4, 5, 6), so it reads 4.0.
		assertEquals(4.0, frame.tableModel.getValueAt(0, 1));
		// Column 4 shows the angle in degrees: the entry's π radians reads as 180.
		assertEquals(180.0, (double) frame.tableModel.getValueAt(0, 4), 1e-4);

		List<JButton> buttons = new ArrayList<>();
		collect(frame.getContentPane(), buttons);
		// doClick fires the button's listeners on the calling thread, so the project is updated
		// before the next line.
		buttons.get(1).doClick();
		assertTrue(project.getBudgets().contains(budget));
		frame.dispose();
	}
}
