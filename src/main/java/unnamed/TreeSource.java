package unnamed;

import javax.swing.JTable;

/** A tree of the project's data, and the table that shows it. */
public class TreeSource {

	private final TreeNode2 root = new TreeNode2();
	/**
	 * Null until setTable is called.
	 */
	private JTable table;

	public TreeSource() {
		// The root holds a handler from the start.
		root.setHandler(new NodeXmlHandler(null));
	}

	public TreeNode2 getRoot() {
		return root;
	}

	public JTable getTable() {
		return table;
	}

	public void setTable(JTable table) {
		this.table = table;
	}
}
