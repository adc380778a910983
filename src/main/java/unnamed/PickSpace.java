package unnamed;

/** Where a pick was made: in the 3-D scene or in a 2-D table. */
public enum PickSpace {
	/**
	 * SCENE is the default value of a PickInfo's space.
	 */
	SCENE, TABLE
}
