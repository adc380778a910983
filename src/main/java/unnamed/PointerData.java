package unnamed;

/** The offset of other data in the pack file. */
public class PointerData extends LongData {

    public PointerData() {
        // Built as kind POINTER with a null argument and both long values zero.
        super(NodeKind.POINTER, null, 0L, 0L);
    }
}
