package unnamed;

import java.io.DataOutputStream;
import java.io.IOException;

/** A node whose data is a 64-bit number, such as a date in milliseconds. */
public class LongData extends Bundle {
    private long value;

    public LongData(NodeKind kind, Context context, long offset, long size) {
        super(kind, context, offset, size);
    }

    public long getValue() {
        return value;
    }

    public void setValue(long value) {
        this.value = value;
    }

    @Override
    protected void writeData(DataOutputStream out) throws IOException {
        // Writes exactly 8 bytes. readData must read the same count back, or later fields shift.
        out.writeLong(value);
    }

    @Override
    protected void readData(BinaryReader in) throws IOException {
        // Reads the 8 bytes that writeData wrote; the two methods must stay in step.
        value = in.readLong();
    }
}
