package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The data of a node of a pack tree. It is stored as its length and its bytes; the index tells where it was read.
 */
public abstract class Bundle {
    private final NodeKind kind;
    private final Context context;
    private final NodeIndex index;
    protected TreeNode3 node;

    protected Bundle(NodeKind kind, Context context, long offset, long size) {
        this.kind = kind;
        this.context = context;
        // The index starts with the given offset and size. readFrom replaces them.
        this.index = new NodeIndex(offset, size);
    }

    /** Names of all node kinds. */
    public static List<String> getNames() {
        List<String> names = new ArrayList<>();
        for (NodeKind kind : NodeKind.values()) {
            names.add(kind.name());
        }
        return names;
    }

    public NodeKind getOwner() {
        return kind;
    }

    public Context getContext() {
        return context;
    }

    public NodeIndex getIndex() {
        return index;
    }

    /** Joins the data to the node that holds it. */
    public void attachTo(TreeNode3 node) {
        this.node = node;
    }

    protected abstract void writeData(DataOutputStream out) throws IOException;

    protected abstract void readData(BinaryReader in) throws IOException;

    /** Writes the length of the data and the data. */
    public boolean writeTo(DataOutputStream out) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // The data is buffered first because its length must come before it.
        writeData(new DataOutputStream(bytes));
        // For example, 12 bytes of data write 16 bytes in all: a 4-byte length, then the 12.
        out.writeInt(bytes.size());
        bytes.writeTo(out);
        return true;
    }

    /** Reads the data (its length was read before) and notes where it lay. */
    public void readFrom(BinaryReader in) throws IOException {
        // The index covers the data alone, after the length read earlier. Offsets count from where
        // the reader began counting.
        long start = in.position();
        readData(in);
        index.set(start, in.position() - start);
    }

    @Override
    public String toString() {
        return kind.name();
    }
}
