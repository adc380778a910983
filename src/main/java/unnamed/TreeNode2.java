package unnamed;

import javax.swing.tree.DefaultMutableTreeNode;

/** An element of a tree: the node of a tree table, holding the handler of its object. */
public class TreeNode2 extends DefaultMutableTreeNode implements TreeEntry {
	private static final long serialVersionUID = 1L;

	private boolean finished;

	public NodeXmlHandler getHandler() {
		// Throws ClassCastException when the user object is something else, such as an octree
		// node.
		return (NodeXmlHandler) getUserObject();
	}

	public void setHandler(NodeXmlHandler handler) {
		setUserObject(handler);
	}

	public void setData(NodeXmlHandler handler) {
		setHandler(handler);
	}

	public void add(NodeXmlHandler handler) {
		// Replaces the held handler; it adds no child.
		setHandler(handler);
	}

	public void addChild(TreeNode2 child) {
		add(child);
	}

	/** Marks the element as complete. */
	public void finish() {
		finished = true;
	}

	public boolean isFinished() {
		return finished;
	}

	/** Adds an element for each child of the octree node this element holds, unless it has children already. */
	public void expand() {
		// Once children exist nothing is added, so repeated calls never duplicate them.
		if (getChildCount() > 0 || !(getUserObject() instanceof PointCloudOctreeNode node)) {
			return;
		}
		for (PointCloudOctreeNode child : node.children) {
			// Empty slots among the octree node's children are skipped.
			if (child != null) {
				TreeNode2 element = new TreeNode2();
				element.setUserObject(child);
				add(element);
			}
		}
	}
}
