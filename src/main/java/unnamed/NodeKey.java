package unnamed;

/** The keys of the values a node is bound by. */
public enum NodeKey implements BindingKey {
	NAME, ID
}
