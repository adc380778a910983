/*
 * Presents a list of folder entries as two columns, a check box and the name. Only the check box
 * can be edited, and an edit writes straight into the listed entry.
 */
package unnamed;

import java.util.List;

import javax.swing.table.AbstractTableModel;

/** The folder selection as a table: a check box and the folder name per row. */
public class FolderTableModel extends AbstractTableModel {

	private static final long serialVersionUID = 1L;

	private final List<FolderEntry> folders;

	public FolderTableModel(List<FolderEntry> folders) {
		this.folders = folders;
	}

	public List<FolderEntry> getFolders() {
		return folders;
	}

	@Override
	public int getRowCount() {
		return folders.size();
	}

	@Override
	public int getColumnCount() {
		return 2;
	}

	@Override
	public Class<?> getColumnClass(int column) {
		return column == 0 ? Boolean.class : String.class;
	}

	@Override
	public boolean isCellEditable(int row, int column) {
		return column == 0;
	}

	@Override
	public Object getValueAt(int row, int column) {
		FolderEntry folder = folders.get(row);
		return column == 0 ? (Object) folder.isChecked() : folder.getName();
	}

	@Override
	public void setValueAt(Object value, int row, int column) {
		if (column == 0) {
			// Anything but Boolean.TRUE, null included, unchecks the folder. Firing the cell
			// update makes the table repaint that check box.
			folders.get(row).setChecked(Boolean.TRUE.equals(value));
			fireTableCellUpdated(row, column);
		}
	}
}
