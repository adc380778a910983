package unnamed;

import java.io.DataOutputStream;
import java.io.IOException;

/** Reads and writes node kinds as their number. */
public final class KindIO {

    private KindIO() {
    }

    public static void write(DataOutputStream out, NodeKind kind) throws IOException {
        // Writes the ordinal, so reordering or inserting NodeKind constants changes what stored
        // numbers read back as.
        out.writeInt(kind.ordinal());
    }

    /** The kind of the number read; null for a number of no kind. */
    public static NodeKind read(BinaryReader in) throws IOException {
        int code = in.readInt();
        NodeKind[] kinds = NodeKind.values();
        // Out-of-range numbers give null instead of throwing.
        return code >= 0 && code < kinds.length ? kinds[code] : null;
    }
}
