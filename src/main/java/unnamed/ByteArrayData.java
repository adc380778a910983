package unnamed;

import java.io.DataOutputStream;
import java.io.IOException;

/** A node whose data is a run of bytes (a text in UTF-8 for names and versions). */
public class ByteArrayData extends Bundle {
    private byte[] bytes = new byte[0];

    public ByteArrayData(NodeKind kind, Context context, long offset, long size) {
        super(kind, context, offset, size);
    }

    public byte[] getBytes() {
        return bytes;
    }

    public void setBytes(byte[] bytes) {
        this.bytes = bytes;
    }

    @Override
    protected void writeData(DataOutputStream out) throws IOException {
        // The length goes first as a four-byte int and readData reads it back in the same order. A
        // negative length read back fails when the array is allocated.
        out.writeInt(bytes.length);
        out.write(bytes);
    }

    @Override
    protected void readData(BinaryReader in) throws IOException {
        bytes = new byte[in.readInt()];
        in.readFully(bytes);
    }
}
