package unnamed;

/** How a dataset takes a new point layout. */
public enum LayoutMode {
    /** The new layout replaces the current one. */
    DEFAULT
}
