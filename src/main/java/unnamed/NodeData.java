package unnamed;

/** The data held by a node of a budget tree. */
public interface NodeData {

	static void names() {
	}
}
