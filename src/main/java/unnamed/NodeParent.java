package unnamed;

/** What the nodes of a pack tree belong to: the kind of their data. */
public interface NodeParent {

    /**
     * Matches Enum.name(), so an enum implements this without any code.
     */
    String name();
}
