package unnamed;

import javax.swing.table.DefaultTableModel;

/** The rows of a table of items in a window. */
public class ItemTableModel extends DefaultTableModel {
	private static final long serialVersionUID = 1L;

	private final java.awt.Window owner;

	public ItemTableModel(java.awt.Window owner, Object[][] rows, Object[] columnNames) {
		super(rows, columnNames);
		// The owner is only stored and returned; DefaultTableModel handles the rows.
		this.owner = owner;
	}

	public java.awt.Window getOwner() {
		return owner;
	}
}
