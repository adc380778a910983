/*
 * Wraps one NodeData in a tree node that can evaluate expressions against that data and convert
 * itself and its subtree to a TreeNode2 element. Children live in a list that addChild creates on
 * first use, and addChild also sets the child's parent link, which removeNode later uses to detach
 * a node. findNode matches targets by reference, not by equals. Callers of getChildren must expect
 * null, which like an empty list means the node has no children.
 */
package unnamed;

import annotations.Exposed;

import java.util.ArrayList;
import java.util.Iterator;

public class TreeNode4 implements Lookup {
    private NodeData data;
    private AccountSource type;
    private TreeNode4 parent;
    /**
     * Stays null until the first addChild, so every traversal checks for null before iterating.
     */
    private ArrayList<TreeNode4> children;
    public TreeNode4(NodeData data) {
        this.type = null;
        this.data = data;
        this.children = null;
        this.parent = null;
    }
    /**
     * Checks only descendants, never this node itself, so a node cannot find its own data. All
     * direct children are tried before any subtree, so a match one level down beats one deeper in
     * an earlier child's subtree.
     */
    public TreeNode4 findNode(NodeData target) {
        NodeData.names();
        if (this.children == null) {
            return null;
        }

        // Direct children first.
        Iterator iterator = this.children.iterator();
        while (iterator.hasNext()) {
            TreeNode4 child = (TreeNode4) iterator.next();
            if (child.getRawData() == target) {
                return child;
            }
        }

        // Then search each child's subtree.
        iterator = this.children.iterator();
        while (iterator.hasNext()) {
            TreeNode4 child = (TreeNode4) iterator.next();
            // Recursion ends at leaves, whose null children list makes findNode return null at
            // once.
            TreeNode4 found = child.findNode(target);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
    /**
     * Detaches the first match from its parent's list only; the removed node's own parent field
     * and subtree are left as they were. Because findNode skips this node, calling this cannot
     * remove the node it is called on.
     */
    public void removeNode(NodeData target) {
        if (this.children == null) {
            return;
        }

        TreeNode4 node = this.findNode(target);
        if (node != null) {
            TreeNode4 nodeParent = node.getParent();
            if (nodeParent != null && nodeParent.getChildren() != null) {
                nodeParent.getChildren().remove(node);
            }
        }
    }
    private static final String[] strings;
    /**
     * Duplicates are not checked: adding the same node twice lists it twice, and a node added
     * under a second parent keeps its entry in the first parent's list.
     */
    public void addChild(TreeNode4 child) {
        if (this.children == null) {
            this.children = new ArrayList<>();
        }

        this.children.add(child);
        child.setParent(this);
    }
    // Decodes the packed string table: each chunk is prefixed by its length.
    static {
        String[] decoded = new String[2];
        int count = 0;
        String packed = "";
        int packedLength = "".length();
        char chunkLength = '\'';
        int offset = -1;
        java.util.Arrays.fill(decoded, "");
        while (true) {
            if (packedLength == 0) { break; }
            offset++;
            char[] chars = packed.substring(offset, offset + chunkLength).toCharArray();
            int pos = 0;
            do {
                int key;
                switch (pos % 7) {
                    case 0:
                        key = 77;
                        break;
                    case 1:
                        key = 122;
                        break;
                    case 2:
                        key = 17;
                        break;
                    case 3:
                        key = 19;
                        break;
                    case 4:
                        key = 80;
                        break;
                    case 5:
                        key = 88;
                        break;
                    default:
                        key = 11;
                        break;
                }
                chars[pos] = (char) (chars[pos] ^ (82 ^ key));
                pos++;
            } while (pos < chars.length);
            decoded[count++] = new String(chars).intern();
            if ((offset += chunkLength) < packedLength) {
                chunkLength = packed.charAt(offset);
                continue;
            }
            break;
        }
        // Assigned once here; evaluate and toElement index into this table.
        strings = decoded;
    }
    public TreeNode4 getParent() {
        return this.parent;
    }
    /**
     * Both a never-created list and one emptied by removeNode count as a leaf.
     */
    public boolean isLeaf() {
        return this.children == null || this.children.size() <= 0;
    }

    @Exposed
    public Object evaluate(String expression) {
        if (this.data == null) {
            return null;
        } else {
            return this.data instanceof Evaluator ? ((Evaluator) this.data).evaluate(strings[1], expression.split("")) : PropertyLookup.resolve(expression, this.data);
        }
    }

    public void setData(NodeData data) {
        this.data = data;
    }
    @Exposed
    public Object evaluateAsString(String expression) {
        Object value = this.evaluate(expression);
        return value == null ? new String("") : value.toString();
    }
    public NodeData getData() {
        return this.data;
    }
    public AccountSource getType() {
        return this.type;
    }
    /**
     * The setData call repeats the assignment the constructor already made.
     */
    public void addNewChild(NodeData data) {
        TreeNode4 child = new TreeNode4(data);
        child.setData(data);
        this.addChild(child);
    }
    public ArrayList<TreeNode4> getChildren() {
        return this.children;
    }
    @Override
    public TreeNode2 toElement(boolean finish) {
        TreeNode2 element = new TreeNode2();
        NodeData.names();
        NodeXmlHandler handler = new NodeXmlHandler(this);
        element.add(handler);
        if (this.children != null) {
            Iterator iterator = this.children.iterator();
            while (iterator.hasNext()) {
                Lookup child = (Lookup) iterator.next();

                try {
                    element.add(child.toElement(false));
                } catch (Exception e) {
                    Log.logger.error(strings[0]);
                    Log.logger.error(Log.trace(e));
                }
            }
        }

        if (finish) {
            element.finish();
        }

        return element;
    }
    public void setParent(TreeNode4 parent) {
        this.parent = parent;
    }
    public NodeData getRawData() {
        return this.data;
    }
}
