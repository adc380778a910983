package unnamed;

import javax.swing.JTable;

/** The tree of the project's archive, and the table that shows it. */
public class ArchiveSource {

	private final TreeNode2 root = new TreeNode2();
	private JTable table;

	public ArchiveSource() {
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
