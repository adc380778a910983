package unnamed;

/** Where a box lies with respect to a shape. */
public enum BoxRelation {
	/** The box lies wholly inside the shape. */
	INCLUDED,
	/** The box crosses the shape's surface. */
	PARTIALLY,
	/** The box lies wholly outside the shape. */
	EXCLUDED
}
