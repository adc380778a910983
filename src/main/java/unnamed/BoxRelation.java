package unnamed;

/** Where a shape lies with respect to a box. */
public enum BoxRelation {
	INCLUDED, PARTIALLY, EXCLUDED
}
