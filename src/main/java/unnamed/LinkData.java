/*
 * Serializes a view node as two length-prefixed UTF-8 strings, the target node name and then the
 * view name; readData must read them in the same order that writeData writes them.
 */
package unnamed;

import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

/** A view: the name of the node it shows and the name of the view (empty for none). */
public class LinkData extends Bundle {
    private String target;
    private String name;

    public LinkData(String target, String name) {
        super(NodeKind.VIEW, null, 0L, 0L);
        this.target = target;
        this.name = name;
    }

    public String getTarget() {
        return target;
    }

    public String getName() {
        return name;
    }

    @Override
    protected void writeData(DataOutputStream out) throws IOException {
        writeText(out, target);
        writeText(out, name);
    }

    @Override
    protected void readData(BinaryReader in) throws IOException {
        target = readText(in);
        name = readText(in);
    }

    private static void writeText(DataOutputStream out, String text) throws IOException {
        // A null text is written as zero bytes, so it reads back as an empty string, not null.
        byte[] bytes = (text == null ? "" : text).getBytes(StandardCharsets.UTF_8);
        out.writeInt(bytes.length);
        out.write(bytes);
    }

    private static String readText(BinaryReader in) throws IOException {
        // The prefix counts bytes, not characters, so a character taking two bytes in UTF-8 adds
        // two to it.
        byte[] text = new byte[in.readInt()];
        in.readFully(text);
        return new String(text, StandardCharsets.UTF_8);
    }
}
