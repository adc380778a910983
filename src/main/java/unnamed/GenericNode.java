package unnamed;

import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import java.util.function.Consumer;
import java.util.function.Predicate;

/**
 * A node of a tree that holds a value and is owned by a kind; searches, counts and edits of its subtree.
 */
public abstract class GenericNode<V, N extends GenericNode<V, N>> {
    /** Owner of the nodes made without one. */
    protected static final NodeParent support = NodeKind.UNDEFINED;

    /**
     * Set only by adopt, which keeps it in step with the parent's children list.
     */
    N parent;
    private final NodeParent owner;
    private V value;
    final List<N> children = new ArrayList<>();

    /**
     * The node has no value until bindTo; with a parent it becomes that parent's last child.
     */
    protected GenericNode(N parent, NodeParent owner) {
        this.owner = owner;
        if (parent != null) {
            // Runs before any subclass constructor body; adopt uses only this class's fields,
            // which are already set here.
            parent.adopt(self());
        }
    }

    @SuppressWarnings("unchecked")
    private N self() {
        // The cast holds as long as each subclass names itself as N.
        return (N) this;
    }

    public abstract N newInstance();

    public abstract boolean writeTo(DataOutputStream os) throws IOException;

    public abstract V readFrom(BinaryReader in) throws IOException;

    /** Holds the value; false for none. */
    public boolean bindTo(V value) {
        // Binding null clears the value and returns false.
        this.value = value;
        return value != null;
    }

    public boolean hasValue() {
        return value != null;
    }

    public V getValue() {
        return value;
    }

    public NodeParent getOwner() {
        return owner;
    }

    public N getParent() {
        return parent;
    }

    public List<N> getChildren() {
        return children;
    }

    public String getName() {
        return owner.name();
    }

    /** The value of the root of the tree. */
    public V getFileNode() {
        // Climbs to the root; a node without a parent gives its own value.
        GenericNode<V, N> node = this;
        while (node.parent != null) {
            node = node.parent;
        }
        return node.value;
    }

    /** Makes the node the last child of this one. */
    public N adopt(N child) {
        // Taken out of its old parent first, so a node is never listed under two parents; adopting
        // a child already here moves it to the end.
        if (child.parent != null) {
            child.parent.children.remove(child);
        }
        child.parent = self();
        children.add(child);
        return child;
    }

    /** A new last child holding the value. */
    public N addChild(V value) {
        // The new instance is adopted before it gets the value; a null value leaves it empty.
        N child = adopt(newInstance());
        child.bindTo(value);
        return child;
    }

    /** Removes the nodes below this one that match. */
    public void remove(Predicate<N> match) {
        // Each level drops its matches first and recurses only into the children that stay, so a
        // removed node's subtree goes with it unchecked.
        children.removeIf(match);
        for (N child : children) {
            child.remove(match);
        }
    }

    /** This node and those below it, parents first. */
    public void visit(Consumer<N> action) {
        action.accept(self());
        // Iterates a copy, so the action may add or remove children of the node it is given
        // without breaking the loop.
        for (N child : new ArrayList<>(children)) {
            child.visit(action);
        }
    }

    public long countMatching(Predicate<N> match, boolean assignedOnly) {
        // A one-element array, since the lambda can't assign a local variable.
        long[] count = {0};
        visit(node -> {
            // With assignedOnly, nodes without a value are skipped before the predicate runs.
            if ((!assignedOnly || node.hasValue()) && match.test(node)) {
                count[0]++;
            }
        });
        return count[0];
    }

    public List<N> findAllMatching(Predicate<N> match, boolean includeSelf) {
        List<N> found = new ArrayList<>();
        visit(node -> {
            // Compared by identity, so only this node is left out when includeSelf is false.
            if ((includeSelf || node != this) && match.test(node)) {
                found.add(node);
            }
        });
        return found;
    }

    /** The first node that matches: in the subtree (depth or breadth first), among the children or the ancestors. */
    public N findMatching(Predicate<N> match, SearchMode mode) {
        switch (mode) {
            case ANCESTOR:
                // Starts at the parent, so the node itself is never tested.
                for (N node = parent; node != null; node = node.getParent()) {
                    if (match.test(node)) {
                        return node;
                    }
                }
                return null;
            case CHILDREN:
                // Direct children only, in list order.
                return children.stream().filter(match).findFirst().orElse(null);
            case BFS:
                Deque<N> queue = new ArrayDeque<>();
                // The node itself is tested first, then each level in list order.
                queue.add(self());
                while (!queue.isEmpty()) {
                    N node = queue.poll();
                    if (match.test(node)) {
                        return node;
                    }
                    queue.addAll(node.getChildren());
                }
                return null;
            default:
                // Depth first and any other mode: the whole subtree is collected in visit order,
                // parents first, and the first match is returned.
                List<N> found = findAllMatching(match, true);
                return found.isEmpty() ? null : found.get(0);
        }
    }

    /** The tree as text, one indented line per node. */
    public String describe() {
        StringBuilder text = new StringBuilder();
        describe(text, 0);
        return text.toString();
    }

    void describe(StringBuilder text, int depth) {
        // Two spaces per level; the node describe starts from has none.
        text.append("  ".repeat(depth)).append(getName()).append('\n');
        for (N child : children) {
            child.describe(text, depth + 1);
        }
    }
}
