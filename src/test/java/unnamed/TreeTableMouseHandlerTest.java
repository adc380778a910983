/*
 * Builds a tree table of one folder holding one checkable item, then presses the mouse on the
 * check column. It checks that the item joins the booking on both sides, and that a press with
 * nothing selected adds nothing more.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.util.Collections;

import org.jdesktop.swingx.JXTreeTable;
import org.junit.jupiter.api.Test;

class TreeTableMouseHandlerTest {

	@Test
	void clickOnTheCheckColumnPutsTheItemIntoTheBooking() {
		Project project = new Project(null);
		Booking booking = new Booking(null);
		Folder folder = new Folder();
		CheckableItem item = new CheckableItem();
		// Only the item's node gets true as the third flag; the root and folder get false.
		TreeNode<ProjectItem> root = new TreeNode<>(new ProjectItem(), false, false);
		TreeNode<Folder> folderNode = new TreeNode<>(folder, false, false);
		folderNode.getChildren().add(new TreeNode<>(item, false, true));
		root.getChildren().add(folderNode);
		MainFrame dialog = new MainFrame(null, new TreeModelHolder(root), "");
		JXTreeTable table = dialog.buildTree();
		table.addMouseListener(new TreeTableMouseHandler(table, booking, project, null, dialog));

		// After expanding, row 1 is the item row that the press targets.
		table.expandAll();
		table.changeSelection(1, 1, false, false);
		Rectangle cell = table.getCellRect(1, 1, true);
		// The press lands 2 pixels inside the cell at row 1, column 1.
		table.dispatchEvent(new MouseEvent(table, MouseEvent.MOUSE_PRESSED, 0, 0, cell.x + 2, cell.y + 2, 1, false,
				MouseEvent.BUTTON1));

		assertEquals(Collections.singletonList(item), booking.getEntries());
		// The link is two-way: the booking lists the item and the item lists the booking.
		assertTrue(item.getBookings().contains(booking));

		table.clearSelection();
		// This second press, near the bottom edge with the selection cleared, leaves the entries
		// as they were.
		table.dispatchEvent(new MouseEvent(table, MouseEvent.MOUSE_PRESSED, 0, 0, cell.x + 2, table.getHeight() - 1, 1,
				false, MouseEvent.BUTTON1));
		assertEquals(Collections.singletonList(item), booking.getEntries());
		dialog.dispose();
	}
}
