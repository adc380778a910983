package unnamed;

/** The keys of the values a node is bound by. */
public enum NodeKey implements BindingKey {
	NAME, TYPE, ID;

	/** The name of the node's attribute. */
	@Override
	public String toString() {
		// Lower case, so NAME reads "name".
		return name().toLowerCase();
	}
}
