/*
 * Adds one entry to a budget, opens the detail dialog on it and reads the dialog's private table
 * by reflection. It checks the row's values, including an angle of π/2 radians shown as 90
 * degrees.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;

import geometry.ExternalVector;
import geometry.Point32;
import geometry.Vector3;

import javax.swing.JTable;

import org.junit.jupiter.api.Test;

class DetailDialogTest {

	@Test
	void listsTheEntriesOfTheBudgetWithTheirAngleInDegrees() throws Exception {
		Budget budget = new Budget();
		budget.addEntry(1, new Vector3(1, 2, 3), (float) (Math.PI / 2), new ExternalVector(), new Point32(), 90000L, "note");
		DetailDialog dialog = new DetailDialog(new Project(null), budget);
		java.lang.reflect.Field field = DetailDialog.class.getDeclaredField("table");
		field.setAccessible(true);
		JTable table = (JTable) field.get(dialog);

		assertEquals(1, table.getRowCount());
		assertEquals(1, table.getValueAt(0, 0));
		assertEquals(3.0, table.getValueAt(0, 3));
		// π/2 is passed as a float, so the degree value is compared within 1e-4.
		assertEquals(90.0, (double) table.getValueAt(0, 4), 1e-4);
		assertEquals("note", table.getValueAt(0, 7));
		dialog.dispose();
	}
}
