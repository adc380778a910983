package unnamed;

import javax.swing.table.DefaultTableModel;

/** The rows of an object editor's categories; its cells are changed through the editor, not typed in. */
public class NodeTableModel extends DefaultTableModel {
	private static final long serialVersionUID = 1L;

	public NodeTableModel(ObjectEditorDialog owner, Object[][] rows, Object[] columns) {
		super(rows, columns);
	}

	@Override
	public boolean isCellEditable(int row, int column) {
		// No cell starts an editor when clicked; values change only through setValueAt.
		return false;
	}
}
