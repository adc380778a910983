package unnamed;

/** Where a bar or a panel is placed along its side. */
public enum Alignment {
	CENTER, TOP
}
