package unnamed;

import javax.swing.table.DefaultTableModel;

/** The rows of an entry editor: number, label and whether the entry is on; only that last one is changed in the table. */
public class EntryTableModel extends DefaultTableModel {
	private static final long serialVersionUID = 1L;

	private final EntryEditorDialog owner;

	public EntryTableModel(EntryEditorDialog owner, Object[][] rows, Object[] columns) {
		super(rows, columns);
		this.owner = owner;
	}

	@Override
	public Class<?> getColumnClass(int column) {
		// The check column renders as a checkbox; the others as text.
		return column == owner.checkColumn ? Boolean.class : String.class;
	}

	@Override
	public boolean isCellEditable(int row, int column) {
		// Only the check column can be edited.
		return column == owner.checkColumn;
	}
}
