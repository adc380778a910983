package unnamed;

/** Rendering quality of the 3-D view. */
public enum Quality {
	VERY_LOW, LOW, NORMAL, HIGH
}
