package unnamed;

/** How a stored field value maps to its value in use. */
public enum Transform {
    /** Stored as used. */
    DEFAULT
}
