/*
 * Checks that the selection dialog preselects the row of the document's selected item. It also
 * checks that confirming writes the newly chosen row back to the document as a parent-and-index
 * pair. The private table is reached by reflection.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import javafx.util.Pair;

import org.junit.jupiter.api.Test;

class SelectionDialogTest {

	/**
	 * Builds an item that has only a parent id and an index, which together form the key that the
	 * selection pair matches.
	 */
	private static Item item(long parent, long index) {
		return new Item() {
			public String getGroupName() { return "g"; }
			public void writeObject(ObjectFileWriter writer, Frame2 frame) { }
			public long getParentId() { return parent; }
			public long getIndex() { return index; }
		};
	}

	@Test
	void preselectsTheCurrentItemAndOkStoresTheChoice() throws Exception {
		// The context is only constructed; its reference is not kept.
		new AppContext3();
		Document3 document = new Document3("doc");
		// ids above 127 are held in Long objects of their own
		document.addItem(item(700, 0));
		document.addItem(item(700, 1));
		// Selects parent 700, index 1, so row 1 of the table must start selected.
		document.setSelectedItem(new Pair<>(700L, 1L));
		SelectionDialog dialog = new SelectionDialog(document, null);
		// The item table is a private field, so reflection opens it for the test.
		java.lang.reflect.Field field = SelectionDialog.class.getDeclaredField("itemTable");
		field.setAccessible(true);
		ItemTablePanel table = (ItemTablePanel) field.get(dialog);
		assertEquals(1, table.getTable().getSelectedRow());

		// Picking row 0 and confirming turns the document's selection into (700, 0).
		table.selectRow(0);
		dialog.confirm();

		assertTrue(dialog.isConfirmed());
		assertEquals(new Pair<>(700L, 0L), document.getSelectedItem());
	}
}
