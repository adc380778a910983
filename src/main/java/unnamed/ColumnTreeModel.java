package unnamed;

import java.util.ArrayList;
import java.util.List;

import javax.swing.tree.TreeNode;

import org.jdesktop.swingx.treetable.AbstractTreeTableModel;

/**
 * The model of a tree table: the elements of a tree as rows, with the columns named in the settings. A row's
 * value in a column is the label its object gives for the column's name; a filter shows only the rows whose
 * text, or the text of one of their children, holds the filter's text.
 */
public class ColumnTreeModel extends AbstractTreeTableModel {

	private final String[] columns;
	private String filter;

	public ColumnTreeModel(TreeNode root, String[] settings) {
		super(root);
		String[] names = ConfigParser.parseNameArray(settings);
		// With no names there is one untitled column, so the tree still has a column to show in.
		columns = names == null || names.length == 0 ? new String[] { "" } : names;
	}

	/** Shows only the rows that hold {@code text}; null or blank shows every row. */
	public void setFilter(String text) {
		// Lower-cased once here; matches lower-cases each row's text too, so filtering ignores
		// case.
		filter = text == null || text.isBlank() ? null : text.toLowerCase();
		// The visible children change with the filter, so the whole tree is announced as new.
		modelSupport.fireNewRoot();
	}

	@Override
	public int getColumnCount() {
		return columns.length;
	}

	@Override
	public String getColumnName(int column) {
		return columns[column];
	}

	@Override
	public Object getValueAt(Object node, int column) {
		// A TreeNode2 row shows its handler, and a NodeXmlHandler stands for its node when labels
		// are looked up.
		Object value = node instanceof TreeNode2 ? ((TreeNode2) node).getHandler() : node;
		Object object = value instanceof NodeXmlHandler ? ((NodeXmlHandler) value).getNode() : value;
		if (object instanceof Lookup) {
			String label = ((Lookup) object).findLabel(columns[column]);
			if (label != null)
				return label;
		}
		// Only the first column falls back to the row's own text; other columns without a label
		// stay empty.
		return column == 0 && value != null ? value.toString() : null;
	}

	@Override
	public Object getChild(Object parent, int index) {
		// The visible children are worked out anew on each call, so with a filter each lookup
		// searches the children's subtrees.
		return visibleChildren(parent).get(index);
	}

	@Override
	public int getChildCount(Object parent) {
		return visibleChildren(parent).size();
	}

	@Override
	public int getIndexOfChild(Object parent, Object child) {
		return visibleChildren(parent).indexOf(child);
	}

	@Override
	public boolean isLeaf(Object node) {
		// Decided by the real node, so a node whose children are all filtered out still shows as a
		// parent with none.
		return ((TreeNode) node).isLeaf();
	}

	private List<TreeNode> visibleChildren(Object parent) {
		TreeNode node = (TreeNode) parent;
		List<TreeNode> children = new ArrayList<>();
		for (int i = 0; i < node.getChildCount(); i++)
			if (filter == null || matches(node.getChildAt(i)))
				children.add(node.getChildAt(i));
		return children;
	}

	private boolean matches(TreeNode node) {
		for (int c = 0; c < columns.length; c++) {
			Object value = getValueAt(node, c);
			if (value != null && value.toString().toLowerCase().contains(filter))
				return true;
		}
		// A row also matches when any of its descendants does, so the parents of a match stay
		// visible.
		for (int i = 0; i < node.getChildCount(); i++)
			if (matches(node.getChildAt(i)))
				return true;
		return false;
	}
}
