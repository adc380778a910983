package unnamed;

import java.util.ArrayDeque;
import java.util.Deque;

/** Builds the tree of elements of a point-cloud model's octree. */
public class TreeBuilder {

    private Material2 source;

    public void setSource(Material2 source) {
        this.source = source;
    }

    /** The element of the octree's root; with {@code deep} the elements of all nodes below it too. */
    public TreeNode2 build(boolean deep) {
        TreeNode2 root = new TreeNode2();
        root.setUserObject(source.getRoot());
        Deque<TreeNode2> open = new ArrayDeque<>();
        open.add(root);
        while (deep && !open.isEmpty()) {
            TreeNode2 element = open.poll();
            element.expand();
            for (int i = 0; i < element.getChildCount(); i++) {
                open.add((TreeNode2) element.getChildAt(i));
            }
        }
        return root;
    }
}
