package unnamed;

/** Order in which a tree is walked. */
public enum Strategy {
    DEPTH_FIRST, BREADTH_FIRST, LEVEL_BY_LEVEL
}
