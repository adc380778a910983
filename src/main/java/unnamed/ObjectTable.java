package unnamed;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.TableModel;

/** The table of the {@link ObjectEditorFrame}: one row is selected at a time. */
class ObjectTable extends JTable {
	private static final long serialVersionUID = 1L;
	/**
	 * The frame the table belongs to; it is kept here, not used by the table itself.
	 */
	final ObjectEditorFrame owner;

	ObjectTable(ObjectEditorFrame owner, TableModel model) {
		super(model);
		this.owner = owner;
		setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
	}
}
