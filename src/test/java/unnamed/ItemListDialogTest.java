/*
 * Builds an item list dialog from two strings and gathers the text of every ItemLabel in its
 * content pane. One label is expected per item, in the order given.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class ItemListDialogTest {

	/**
	 * The walk is depth first, so labels are gathered in layout order, including those nested in
	 * inner panels.
	 */
	private static void collect(Container c, List<String> texts) {
		for (Component child : c.getComponents()) {
			if (child instanceof ItemLabel)
				texts.add(((ItemLabel) child).getText());
			if (child instanceof Container)
				collect((Container) child, texts);
		}
	}

	@Test
	void listsEachItemAsALabel() {
		ItemListDialog dialog = new ItemListDialog(null, new AppSettings(null, null), "first item", "second item");
		List<String> texts = new ArrayList<>();
		collect(dialog.getContentPane(), texts);

		assertEquals(List.of("first item", "second item"), texts);
		dialog.dispose();
	}
}
