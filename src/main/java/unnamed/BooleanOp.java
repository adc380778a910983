package unnamed;

/** How the selections of several nodes are combined. */
public enum BooleanOp {
	UNION, INTERSECTION
}
