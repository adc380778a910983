package unnamed;

import javax.swing.JTable;
import javax.swing.table.TableModel;

/** A table of items in a window. */
public class ItemTable extends JTable {
	private static final long serialVersionUID = 1L;

	private final java.awt.Window owner;

	public ItemTable(java.awt.Window owner, TableModel model) {
		super(model);
		this.owner = owner;
	}

	public java.awt.Window getOwner() {
		return owner;
	}
}
