/*
 * Adapts a tree of TreeNode objects to the SwingX tree-table model: the superclass keeps the root,
 * and child lookups read each node's children list directly, so the table shows that list as it
 * currently stands.
 */
package unnamed;

import org.jdesktop.swingx.treetable.AbstractTreeTableModel;

/** A tree table over {@link TreeNode}s: the node's label, and its check box in column 1. */
public class TreeModelHolder extends AbstractTreeTableModel {

	public TreeModelHolder(TreeNode<?> root) {
		super(root);
	}

	@Override
	public TreeNode<?> getRoot() {
		return (TreeNode<?>) super.getRoot();
	}

	@Override
	public int getColumnCount() {
		return 2;
	}

	@Override
	public Class<?> getColumnClass(int column) {
		return column == 1 ? Boolean.class : String.class;
	}

	@Override
	public Object getValueAt(Object node, int column) {
		TreeNode<?> n = (TreeNode<?>) node;
		// The cast to Object boxes the checked flag as a Boolean, matching getColumnClass; every
		// column other than 1 gets the label.
		return column == 1 ? (Object) n.isChecked() : n.getLabel();
	}

	@Override
	public boolean isCellEditable(Object node, int column) {
		return false;
	}

	@Override
	public Object getChild(Object parent, int index) {
		return ((TreeNode<?>) parent).getChildren().get(index);
	}

	@Override
	public int getChildCount(Object parent) {
		return ((TreeNode<?>) parent).getChildren().size();
	}

	@Override
	public int getIndexOfChild(Object parent, Object child) {
		// Yields -1 for a child not in the list, matched by identity since TreeNode does not
		// override equals.
		return ((TreeNode<?>) parent).getChildren().indexOf(child);
	}
}
