/*
 * On a right press over a row, selects that row, asks the entry editor for the menu entries of
 * that row and point, and shows them there.
 */
package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.List;

import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

/** Opens the context menu of an entry editor's row on a right click. */
public class TableMouseListener extends MouseAdapter {

	private final EntryEditorDialog owner;
	private final JTable table;

	public TableMouseListener(EntryEditorDialog owner, JTable table) {
		this.owner = owner;
		this.table = table;
	}

	@Override
	public void mousePressed(MouseEvent e) {
		if (!SwingUtilities.isRightMouseButton(e))
			return;
		int row = table.rowAtPoint(e.getPoint());
		if (row < 0)
			return;
		// The clicked row becomes the table's selection before the menu entries are built.
		table.setRowSelectionInterval(row, row);
		List<MenuEntry> entries = owner.buildMenuItems(new ActionContext(table, row, e.getX(), e.getY()));
		// No menu opens when the editor offers no entries.
		if (entries.isEmpty())
			return;
		JPopupMenu popup = new JPopupMenu();
		for (MenuEntry entry : entries)
			popup.add(entry.toMenuItem());
		popup.show(table, e.getX(), e.getY());
	}
}
