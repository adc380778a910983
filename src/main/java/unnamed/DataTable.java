package unnamed;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.TableModel;

/** The table of the {@link DetailDialog}: one row is selected at a time. */
class DataTable extends JTable {
	private static final long serialVersionUID = 1L;
	final DetailDialog owner;

	DataTable(DetailDialog owner, TableModel model) {
		super(model);
		this.owner = owner;
		// At most one row can be selected at any time.
		setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
	}
}
