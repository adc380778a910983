package unnamed;

/** Holds the object of a tree element; null for a root or folder element. */
public class NodeXmlHandler {

	/**
	 * Null for a root or folder element.
	 */
	private final Object node;

	public NodeXmlHandler(Object node) {
		this.node = node;
	}

	public Object getNode() {
		return node;
	}

	@Override
	public String toString() {
		// An empty label, not "null", for a root or folder element.
		return node == null ? "" : node.toString();
	}
}
