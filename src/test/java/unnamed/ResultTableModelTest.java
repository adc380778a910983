/*
 * Checks that a table model of item and record pairs starts with no selection, and that ticking
 * the active cell of one row makes that row the selected pair and leaves the other row unticked.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import javafx.util.Pair;

import org.junit.jupiter.api.Test;

class ResultTableModelTest {

	/**
	 * Minimal item whose group name is the given text and whose write does nothing.
	 */
	private static Item item(String name) {
		return new Item() {
			public String getGroupName() { return name; }
			public void writeObject(ObjectFileWriter writer, Frame2 frame) { }
		};
	}

	@Test
	void checkingActiveSelectsOneRow() {
		ResultTableModel model = new ResultTableModel();
		model.addPair(new Pair<>(item("a"), new ItemRecord("one", true, "c1")));
		model.addPair(new Pair<>(item("b"), new ItemRecord("two", false, "c2")));
		assertNull(model.getSelectedPair());

		model.setValueAt(true, 1, ColumnType.activeColumn.getIndex());

		assertEquals("two", model.getSelectedPair().getValue().getName());
		assertEquals(Boolean.TRUE, model.getValueAt(1, 0));
		// Row 0's record was built with true yet reads false here, so setting one row active
		// clears the others.
		assertEquals(Boolean.FALSE, model.getValueAt(0, 0));
		assertEquals("b", model.getValueAt(1, ColumnType.itemNameColumn.getIndex()));
		assertEquals(5, model.getColumnCount());
	}
}
