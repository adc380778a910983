package unnamed;

/** What a quantity measures. */
public enum ChangeKind {
	LENGTH, SURFACE, VOLUME, ANGLE, TIME
}
