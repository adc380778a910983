package unnamed;

/** Where the data of a node lies in its file: offset and size in bytes. */
public class NodeIndex {
    private long offset;
    private long size;

    public NodeIndex(long offset, long size) {
        this.offset = offset;
        this.size = size;
    }

    public long getOffset() {
        return offset;
    }

    public long getSize() {
        return size;
    }

    /**
     * Package-private; offset and size always change together.
     */
    void set(long offset, long size) {
        this.offset = offset;
        this.size = size;
    }
}
