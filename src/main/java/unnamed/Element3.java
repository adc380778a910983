package unnamed;

import java.util.ArrayList;
import java.util.List;

/** A node of a model's structure as read from a file: an id, a name, its data and its child nodes. */
public class Element3 implements ChildNode {

	private static int nextId;

	private final int id;
	private String name;
	private PropertyBag data = new PropertyBag();
	private Element3 parent;
	private final List<Element3> children = new ArrayList<>();
	private boolean loaded;
	private final List<PointStore> items = new ArrayList<>();

	public Element3() {
		// Locked on the class so instances made on different threads get distinct ids.
		synchronized (Element3.class) {
			// Ids start at 0.
			id = nextId++;
		}
	}

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public PropertyBag getData() {
		return data;
	}

	public void setData(PropertyBag data) {
		this.data = data;
	}

	public Element3 getParent() {
		return parent;
	}

	public void addChild(Element3 child) {
		// Sets the back link that getPathString follows.
		child.parent = this;
		children.add(child);
	}

	public List<Element3> getChildren() {
		// The list itself; a child added to it directly has no parent set.
		return children;
	}

	public Element3 getChild(int index) {
		return children.get(index);
	}

	public boolean hasChildren() {
		return !children.isEmpty();
	}

	public boolean hasSingleChild() {
		return children.size() == 1;
	}

	/** The point items of the node. */
	public List<PointStore> getItems() {
		return items;
	}

	public void addItem(PointStore item) {
		items.add(item);
	}

	/** Runs the action on this node and on every node below it, depth first. */
	public void forEachNode(java.util.function.Consumer<Element3> action) {
		// This node comes before its children.
		action.accept(this);
		for (Element3 child : children) {
			child.forEachNode(action);
		}
	}

	/** Whether the node and what is below it were read completely. */
	public boolean isLoaded() {
		return loaded;
	}

	public void setLoaded(boolean loaded) {
		this.loaded = loaded;
	}

	/** The names of the node and of the nodes above it, from the root down, separated by slashes. */
	public String getPathString() {
		// A null name shows as "null"; e.g. root a with child b gives "a/b".
		return parent == null ? String.valueOf(name) : parent.getPathString() + "/" + name;
	}

	private boolean expanded;

	/** Whether the tree shows the node's children. */
	public boolean isExpanded() {
		return expanded;
	}

	public void setExpanded(boolean expanded) {
		this.expanded = expanded;
	}

	/** The child nodes and the items of the node. */
	public List<ChildNode> getAllChildren() {
		// A new list each call: child nodes first, then items.
		List<ChildNode> all = new ArrayList<>(children);
		all.addAll(items);
		return all;
	}
}
