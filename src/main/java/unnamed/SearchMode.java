package unnamed;

/** Where a tree search looks: the whole subtree depth or breadth first, the children, or the ancestors. */
public enum SearchMode {
    /**
     * DFS and BFS cover the whole subtree; CHILDREN and ANCESTOR do not.
     */
    DFS, BFS, CHILDREN, ANCESTOR
}
