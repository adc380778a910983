/*
 * Checks that showing the entry editor for a data set throws IllegalArgumentException. Despite
 * that, the shared dialog must be left with one entry that targets the object and holds one item,
 * and the object must be selected.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;

import org.junit.jupiter.api.Test;

class EntryEditorDialogTest {

	@Test
	void showMakesTheObjectsFirstEntryAndStopsAtTheHiddenButtonPlace() {
		// Sets up the main frame through another test's helper before the dialog is shown.
		MainFrame4Test.frame();
		DataSet object = new DataSet("boom");

		assertThrows(IllegalArgumentException.class, () -> EntryEditorDialog.show(object));

		EntryEditorDialog dialog = EntryEditorDialog.getInstance();
		assertEquals(1, dialog.getEntries().size());
		assertSame(object, dialog.current.getTarget());
		assertEquals(1, dialog.current.size());
		assertEquals(true, object.isSelected());
	}
}
