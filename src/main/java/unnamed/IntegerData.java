/*
 * Keeps a node's data as one int that the base node's write and read hooks carry: writeData puts
 * it out as four big-endian bytes, and readData takes it back from the reader.
 */
package unnamed;

import java.io.DataOutputStream;
import java.io.IOException;

/** A node whose data is a 32-bit number. */
public class IntegerData extends Bundle {
    /**
     * Zero until setValue or readData sets it.
     */
    private int value;

    public IntegerData(NodeKind kind, Context context, long offset, long size) {
        super(kind, context, offset, size);
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }

    @Override
    protected void writeData(DataOutputStream out) throws IOException {
        out.writeInt(value);
    }

    @Override
    protected void readData(BinaryReader in) throws IOException {
        value = in.readInt();
    }
}
