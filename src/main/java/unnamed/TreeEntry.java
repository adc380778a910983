package unnamed;

/** An element of a tree shown in a tree table. */
public interface TreeEntry extends javax.swing.tree.TreeNode {
}
