package unnamed;

/** Kinds of the nodes of a pack file; a kind is stored as its number (its position here). */
public enum NodeKind implements NodeParent {
    /**
     * The stored number is the position, so inserting or reordering constants changes what stored
     * files mean. New kinds go at the end.
     */
    UNDEFINED, ROOT, CHECKSUM_END, TOC, VERSION, VERSION_SOFTWARE, NAME, LOC_TYPE, LOC_SOURCE, PRODUCER_NAME,
    META_DATA, POINTER, DATE_CREATED, DATE_SURVEY, DATE_MODIFIED, ALLNODE_HEAVY_DATA, LOCATOR, VIEW, VIEW_CUBEMAP,
    RAW_FILE, RAW_IMAGE
}
