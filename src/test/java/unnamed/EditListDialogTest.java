/*
 * Tests that saving the list dialog writes its rows back into the list of the item it edits.
 * Adding keeps the structure entry and appends a user-defined one, and deleting a selected row
 * drops it. Private buttons and the table controller are read by reflection.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;

import org.junit.jupiter.api.Test;

class EditListDialogTest {

	@Test
	void saveKeepsTheStructureEntryAndAddsTheNewOne() throws Exception {
		// The test frame is set up before the dialog is built.
		MainFrame4Test.frame();
		// The list has to be mutable because save writes into the same list that the item's
		// getItems returns.
		List<Item3> entries = new ArrayList<>(List.of(new Item3(ElementType.STRUCTURE, "base", 1L, 0, 0, 0, false, "", true)));
		EditListDialog dialog = new EditListDialog(item(entries), null);
		((JButton) field(dialog, "addButton")).doClick();

		dialog.save();

		// After adding, the list holds the untouched base entry plus one new entry of type
		// USER_DEFINED.
		assertEquals(2, entries.size());
		assertEquals("base", entries.get(0).getName());
		assertEquals(ElementType.USER_DEFINED, entries.get(1).getType());
	}

	@Test
	void aDeletedRowIsGoneFromTheListAfterSave() throws Exception {
		MainFrame4Test.frame();
		List<Item3> entries = new ArrayList<>(List.of(new Item3(ElementType.STRUCTURE, "base", 1L, 0, 0, 0, false, "", true),
				new Item3(ElementType.USER_DEFINED, "first", 2L, 0, 0, 0, false, "", true),
				new Item3(ElementType.USER_DEFINED, "second", 3L, 0, 0, 0, false, "", true)));
		EditListDialog dialog = new EditListDialog(item(entries), null);
		TableController table = (TableController) field(dialog, "tableController");
		// Row 1 is "first", so deleting the selection should leave "base" and "second".
		table.getTable().setRowSelectionInterval(1, 1);
		((JButton) field(dialog, "deleteButton")).doClick();

		dialog.save();

		assertEquals(List.of("base", "second"), entries.stream().map(Item3::getName).toList());
	}

	/**
	 * Reads a private field of the dialog by name; setAccessible allows reading it from outside
	 * the class.
	 */
	private static Object field(EditListDialog dialog, String name) throws Exception {
		Field field = EditListDialog.class.getDeclaredField(name);
		field.setAccessible(true);
		return field.get(dialog);
	}

	/**
	 * The anonymous item hands back the test's own list, so whatever save writes is visible to the
	 * assertions.
	 */
	private static Item item(List<Item3> entries) {
		return new Item() {
			@Override
			public String getGroupName() {
				return "mast";
			}

			@Override
			public void writeObject(ObjectFileWriter writer, Frame2 frame) {
			}

			@Override
			public List<Item3> getItems() {
				return entries;
			}
		};
	}
}
