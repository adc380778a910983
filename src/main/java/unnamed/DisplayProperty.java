package unnamed;

/** Where a data set is drawn. */
public enum DisplayProperty {
	DRAWN_IN_3D, DRAWN_IN_MAP
}
