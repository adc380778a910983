package unnamed;

import javax.swing.table.DefaultTableModel;

/** The rows of the {@link RecordEditorFrame}'s table; the cells are not edited in place. */
class RecordTableModel extends DefaultTableModel {
	private static final long serialVersionUID = 1L;
	final RecordEditorFrame owner;

	RecordTableModel(RecordEditorFrame owner, Object[][] data, Object[] columnNames) {
		super(data, columnNames);
		this.owner = owner;
	}

	@Override
	public boolean isCellEditable(int row, int column) {
		// This only stops editing in the table, while values set from code still change cells.
		return false;
	}
}
