package unnamed;

/** A context with attributes and a parent. */
public class ParentNode2 extends ArrayUtils implements Context2 {

	/**
	 * Null at the root.
	 */
	private final ParentNode2 parent;

	public ParentNode2(ParentNode2 parent) {
		this.parent = parent;
	}

	public ParentNode2 parent() {
		return parent;
	}

	/** The attribute named by the key. */
	@Override
	public Object get(BindingKey key) {
		// Attributes are keyed by the key's string form.
		return getAttribute(key.toString());
	}

	/** The names (or types) of this node and its parents, the root's first. */
	@Override
	public Object getPath(PathSubject subject) {
		java.util.LinkedList<String> path = new java.util.LinkedList<>();
		for (ParentNode2 node = this; node != null; node = node.parent())
			path.addFirst(node.stringOf(subject == PathSubject.PATH_TYPE ? NodeKey.TYPE : NodeKey.NAME));
		return path;
	}
}
