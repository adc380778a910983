package unnamed;

import javax.swing.table.DefaultTableModel;

/** The rows of the {@link DetailDialog}'s table; the cells are not edited in place. */
class RowTableModel extends DefaultTableModel {
	private static final long serialVersionUID = 1L;
	final DetailDialog owner;

	RowTableModel(DetailDialog owner, Object[][] data, Object[] columnNames) {
		super(data, columnNames);
		this.owner = owner;
	}

	@Override
	public boolean isCellEditable(int row, int column) {
		// Every cell is read-only in the table; the data changes only through the model's methods.
		return false;
	}
}
