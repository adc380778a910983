package unnamed;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.TableModel;

/** The table of the {@link RecordEditorFrame}: one row is selected at a time. */
class RecordTable extends JTable {
	private static final long serialVersionUID = 1L;
	final RecordEditorFrame owner;

	RecordTable(RecordEditorFrame owner, TableModel model) {
		super(model);
		this.owner = owner;
		// With one row selected at a time, getSelectedRow names the only selection.
		setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
	}
}
