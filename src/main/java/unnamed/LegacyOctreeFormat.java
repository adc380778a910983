/*
 * Defines a fixed-size record format in which every record takes 20 bytes. Single records are read
 * and written through LegacyRecords, and buffer iteration is also delegated there, passing the
 * format name that the static initializer unpacks. The format reports itself as not binary, not
 * compressed and not splittable, and it ignores codecs. Its layout is the shared default from
 * VertexLayouts, whose coordinate, color and source-id attributes add up to the same 20 bytes.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.Iterator;
import java.util.Spliterator;
import java.util.Spliterators;

public class LegacyOctreeFormat implements RecordFormat {

    /**
     * Assigned once in the static block below, before any instance method can pass it to
     * LegacyRecords.
     */
    private static final String formatName;
    final public static int RECORD_SIZE = 20;

    // the text is stored XOR-masked and unpacked once when the class loads
    static {
        formatName = decode("", 10);
    }

    @Override
    public boolean isBinary() {
        return false;
    }

    @Override
    public boolean isCompressed() {
        return false;
    }

    @Override
    public boolean readNode(DataInputStream stream, Hit node) throws IOException {
        int recordSize = 20;

        // readFully blocks until all 20 bytes arrive, and throws EOFException if the stream ends
        // part-way through a record.
        byte[] buffer = new byte[recordSize];
        stream.readFully(buffer);
        node = LegacyRecords.read(buffer, 0, node);
        // Success is judged only by whether LegacyRecords.read gave back a non-null record.
        if (node == null) {
            return false;
        } else {
            return true;
        }
    }

    @Override
    public int getRecordSize() {
        return RECORD_SIZE;
    }

    @Override
    public void writeNode(DataOutputStream outputStream, Sample record) throws IOException {
        LegacyRecords.write(outputStream, record);
    }

    @Override
    public Iterator<Sample> iterate(int mode, ByteBuffer buffer) {
        return LegacyRecords.iterator(mode, buffer, formatName);
    }

    @Override
    public Spliterator<Sample> spliterate(ByteBuffer content) {
        // The characteristics value 1 << 10 is 1024, which equals Spliterator.IMMUTABLE. The
        // spliterator reports no size and wraps the iterator obtained with mode 1.
        return Spliterators.spliteratorUnknownSize(this.iterate(1, content), 1 << 10);
    }

    @Override
    public FormatType getFormatType() {
        return FormatType.OCTREE_LEGACY;
    }

    @Override
    public VertexLayout getLayout() {
        return VertexLayouts.defaultLayout;
    }

    @Override
    public PointCloudOctreeNode getCodec() {
        // No codec is attached to this format, so callers get null here, and withCodec below
        // returns this same instance whatever it is given.
        return null;
    }

    @Override
    public RecordFormat withCodec(PointCloudOctreeNode c) {
        return this;
    }

    @Override
    public boolean isSplittable() {
        return false;
    }

    /**
     * Each char is XORed with key ^ mask, where the mask cycles through seven values by index % 7.
     * For example, index 8 falls on case 1, so it is XORed with 10 ^ 63 = 53. The result is
     * interned so that equal texts share one instance.
     */
    private static String decode(String text, int key) {
        char[] chars = text.toCharArray();
        int index = 0;
        do {
            // The do-while touches index 0 before any length check, so this guard is what keeps a
            // zero-length input from throwing.
            if (chars.length == 0) { break; }
            int mask;
            switch (index % 7) {
                case 0:
                    mask = 35;
                    break;
                case 1:
                    mask = 63;
                    break;
                case 2:
                    mask = 46;
                    break;
                case 3:
                    mask = 60;
                    break;
                case 4:
                    mask = 11;
                    break;
                case 5:
                    mask = 104;
                    break;
                default:
                    mask = 2;
                    break;
            }
            chars[index] = (char) (chars[index] ^ (key ^ mask));
            index++;
        } while (index < chars.length);
        return new String(chars).intern();
    }
}
