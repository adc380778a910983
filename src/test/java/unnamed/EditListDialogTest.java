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
		// Makes sure the shared main frame exists before the dialog is built.
		MainFrame4Test.frame();
		List<Item3> entries = new ArrayList<>(List.of(new Item3(ElementType.STRUCTURE, "base", 1L, 0, 0, 0, false, "", true)));
		Item item = new Item() {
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
		EditListDialog dialog = new EditListDialog(item, null);
		// addButton is private, so reflection is used to click it.
		Field add = EditListDialog.class.getDeclaredField("addButton");
		add.setAccessible(true);
		((JButton) add.get(dialog)).doClick();

		dialog.save();

		// Saving writes into the item's own list: the structure entry stays first, and the added
		// entry is user-defined.
		assertEquals(2, entries.size());
		assertEquals("base", entries.get(0).getName());
		assertEquals(ElementType.USER_DEFINED, entries.get(1).getType());
	}
}
