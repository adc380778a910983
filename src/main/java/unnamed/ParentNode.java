package unnamed;

import java.util.ArrayList;
import java.util.List;

/** A node of bindings with child nodes. */
public class ParentNode {

	private final List<Object> children = new ArrayList<>();

	public List<Object> getChildren() {
		// The live list, not a copy: changes made through it change the node.
		return children;
	}
}
