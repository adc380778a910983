package unnamed;

/** Bytes and entries written by a header. */
public class OffsetResult {
    /**
     * The number of bytes written.
     */
    public final long length;
    public final long count;

    public OffsetResult(long length, long count) {
        this.length = length;
        this.count = count;
    }
}
