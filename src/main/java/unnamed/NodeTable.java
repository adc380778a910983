package unnamed;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.TableModel;

/** The table of an object editor's categories: one row is selected at a time. */
public class NodeTable extends JTable {
	private static final long serialVersionUID = 1L;

	public NodeTable(ObjectEditorDialog owner, TableModel model) {
		super(model);
		setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		// With single selection, cell selection highlights one cell at a time, in the selected
		// row.
		setCellSelectionEnabled(true);
	}
}
