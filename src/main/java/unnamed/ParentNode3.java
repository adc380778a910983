package unnamed;

/** A node that owns scene elements, made after a definition. */
public class ParentNode3 {

	/**
	 * Fixed at construction.
	 */
	private final Container2 definition;

	public ParentNode3(Container2 definition) {
		this.definition = definition;
	}

	/** The named container the node is made after. */
	public Container2 getDefinition() {
		return definition;
	}
}
