/*
 * Builds the config panel and reads its private table by reflection to check the table's shape and
 * the maximum width of its last column.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.lang.reflect.Field;

import javax.swing.JTable;

import org.junit.jupiter.api.Test;

class ConfigPanelTest {

	@Test
	void buildsTheFormWithItsTable() throws Exception {
		ConfigPanel panel = new ConfigPanel();
		Field field = ConfigPanel.class.getDeclaredField("table");
		// setAccessible lifts the private access check so the field's value can be read.
		field.setAccessible(true);
		JTable table = (JTable) field.get(panel);

		assertEquals(5, table.getColumnCount());
		assertEquals(4, table.getRowCount());
		assertEquals(40, table.getColumnModel().getColumn(4).getMaxWidth());
	}
}
