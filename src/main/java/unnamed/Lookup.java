package unnamed;

/** A node whose properties can be looked up by name and that can be written as a tree element. */
public interface Lookup {

	/** Returns the value of the named property, or null. */
	default Object findProperty(String propertyName) {
		return null;
	}

	/** Returns the text shown for the given label, or null. */
	default String findLabel(String label) {
		return null;
	}

	/** Returns this node as a tree element; {@code finish} completes the element. */
	default TreeNode2 toElement(boolean finish) {
		TreeNode2 element = new TreeNode2();
		// The handler is given this node itself, not a copy of its properties.
		element.setHandler(new NodeXmlHandler(this));
		// Without finish the caller gets an open element and must complete it itself.
		if (finish)
			element.finish();
		return element;
	}
}
