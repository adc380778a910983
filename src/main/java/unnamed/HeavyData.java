package unnamed;

/** The bulk data of all nodes of a pack. */
public class HeavyData extends ByteArrayData {

    public HeavyData() {
        // Passes no array and zero for both long values.
        super(NodeKind.ALLNODE_HEAVY_DATA, null, 0L, 0L);
    }
}
