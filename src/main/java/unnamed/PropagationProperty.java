package unnamed;

/** Values of an element that its controls set: what it passes on to its parts, and its buttons. */
public enum PropagationProperty implements BindingKey {
	PROPAGATE, EXPORT, SHARE, LIST_ASSEMBLY, LOCK, PIVOTS_DRAWN
}
