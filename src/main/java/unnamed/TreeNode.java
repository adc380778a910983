package unnamed;

import java.util.ArrayList;
import java.util.List;

/** A labelled node of a tree or graph, holding an item and its child nodes. */
public class TreeNode<T> {
    private final String label;
    private final T item;
    /**
     * The live list: callers add and remove children through getChildren().
     */
    private final List<TreeNode<?>> children = new ArrayList<>();
    /**
     * Both stay false for nodes made with the label constructor.
     */
    private boolean checked;
    private boolean checkable;

    public TreeNode(String label, T item) {
        this.label = label;
        this.item = item;
    }

    /** A node of a tree table showing {@code item}, with a check box when {@code checkable}. */
    public TreeNode(T item, boolean checked, boolean checkable) {
        // The label is String.valueOf(item), so a null item is labelled "null".
        this(String.valueOf(item), item);
        this.checked = checked;
        this.checkable = checkable;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public boolean isCheckable() {
        return checkable;
    }

    public String getLabel() {
        return label;
    }

    public T getItem() {
        return item;
    }

    public List<TreeNode<?>> getChildren() {
        return children;
    }
}
