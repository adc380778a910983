package unnamed;

/** A node below an element of a model's structure: a child element or an item. */
public interface ChildNode {

	/**
	 * This is the name of the child element or item.
	 */
	String getName();
}
