package unnamed;

/** How the nodes of a tree file are laid out. */
public enum Layout {
    /** One line per entry. */
    FLAT
}
