/*
 * Collects a node's point records in memory, in the order they are added, until they are written
 * to a stream in one piece; clear empties the buffer so the page can be filled again.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Point records of one octree node waiting in memory to be written. Pages sort largest first.
 */
public class PendingPage implements Comparable<PendingPage> {
    private final Source source;
    private final ByteArrayOutputStream data = new ByteArrayOutputStream();

    public PendingPage(Source source) {
        this.source = source;
    }

    public Source getSource() {
        return source;
    }

    public void add(byte[] records, int offset, int length) {
        data.write(records, offset, length);
    }

    public int byteSize() {
        return data.size();
    }

    public void writeTo(OutputStream out) throws IOException {
        data.writeTo(out);
    }

    public void clear() {
        data.reset();
    }

    @Override
    public int compareTo(PendingPage other) {
        // The sizes are compared in reverse so that larger pages sort first; pages of 10 and 40
        // bytes order as 40, then 10.
        return Integer.compare(other.byteSize(), byteSize());
    }
}
