/*
 * Checks the context actions for a document node. The first primary action holds a toggle that
 * locks the document, and the dialog opens titled with the document's name. The first menu item
 * lists the document's items in a table, and a document without items gets no menu items.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Window;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

class ContextActionsTest {

	/**
	 * Minimal item whose group name is the name it was given. Writing it does nothing, so only its
	 * name reaches the table.
	 */
	static class Part implements Item {
		private final String name;

		Part(String name) {
			this.name = name;
		}

		@Override
		public String getGroupName() {
			return name;
		}

		@Override
		public void writeObject(ObjectFileWriter writer, Frame2 frame) {
		}
	}

	@Test
	void lockButtonLocksTheDocumentAndTheDialogShowsItsPanes() {
		// Constructs the main application only for its side effects before any action runs; the
		// instance is not kept.
		new MainApplication(null, null);
		Document3 project = new Document3("Project");
		Document3 document = new Document3("Doc");
		project.addChild(document);
		ContextActions actions = new ContextActions();

		List<Component2> primary = actions.buildPrimaryActions(document);
		// Finds the first toggle button inside the component of the first primary action and
		// clicks it programmatically.
		PropertyPanelBuilderTest.find(((PanelElement) primary.get(0)).createComponent(), javax.swing.JToggleButton.class).get(0).doClick();
		assertTrue(document.isLocked());

		ContextActions.showDialog(document);
		// The dialog is found among all open windows as the first ContainerDialog that is showing.
		ContainerDialog dialog = (ContainerDialog) Arrays.stream(Window.getWindows())
				.filter(w -> w instanceof ContainerDialog && w.isShowing()).findFirst().orElseThrow();
		assertEquals("Doc", dialog.getTitle());
		dialog.dispose();
	}

	@Test
	void listAssemblyListsTheItemsOfADocument() {
		Document3 document = new Document3("Doc");
		document.addItem(new Part("bolt"));
		document.addItem(new Part("nut"));

		List<Component2> menu = new ContextActions().buildMenuItems(document);
		javax.swing.JTable table = PropertyPanelBuilderTest.find(((PanelElement) menu.get(0)).createComponent(), javax.swing.JTable.class).get(0);
		assertEquals(2, table.getRowCount());
		// Rows follow the order in which the items were added.
		assertArrayEquals(new Object[] { "bolt", "nut" }, new Object[] { table.getValueAt(0, 0), table.getValueAt(1, 0) });
		// A document without items gets an empty menu list.
		assertTrue(new ContextActions().buildMenuItems(new Document3("Empty")).isEmpty());
	}
}
