package unnamed;

/** How a shape was changed. */
public enum ModificationType {
	RECALCULATE_SHAPE
}
