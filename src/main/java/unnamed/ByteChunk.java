package unnamed;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.util.Map;

import octree.PointFormat;

/**
 * A page of point records read from a source file, later loaded into the octree: each record goes to the pending
 * page of the node that takes it.
 */
public class ByteChunk {
    public String name;
    /** The first page of its file. */
    public boolean started;
    /** The last page of its file. */
    public boolean finished;
    private final ByteBuffer buffer;
    private final int capacity;
    private int count;
    private int loaded;
    private int loadedBefore;
    private Source target;
    private PointFormat format;

    public ByteChunk(String name, ByteBuffer buffer, int capacity) {
        this.name = name;
        this.buffer = buffer;
        this.capacity = capacity;
    }

    /** Empties the page for reuse. */
    public void reset() {
        buffer.clear();
        count = 0;
        loaded = 0;
        loadedBefore = 0;
        started = false;
        finished = false;
        // The format is kept across a reset, and prepare sets it again.
        name = "";
        target = null;
    }

    /** Prepares the page for the points of a file, going into the tree below the given root. */
    public void prepare(String name, Source target, PointFormat format) {
        this.name = name;
        this.target = target;
        this.format = format;
    }

    /** Adds a point; false when the page is full after it. */
    public boolean add(Sample sample) {
        format.write(buffer, sample);
        count++;
        // False once count reaches capacity: with capacity 3, the third add returns false. The
        // buffer needs room for capacity times bytesPerPoint bytes.
        return count < capacity;
    }

    public int size() {
        return count;
    }

    /**
     * Hands every record of the page to the pending page of the node that takes it.
     * @param records room for the page's records
     * @return the bytes loaded
     */
    public int load(Map<Source, PendingPage> pending, byte[] records) throws IOException {
        int stride = format.bytesPerPoint();
        // A duplicate is flipped so the original buffer keeps its write position and the page can
        // take more points after a load.
        ByteBuffer view = buffer.duplicate();
        view.flip();
        Sample sample = new Sample();
        int bytes = 0;
        // Only records added since the last load are handed on: with count 10 and loaded 4,
        // records 4 to 9.
        for (int i = 0; i < count - loaded; i++) {
            int start = (loaded + i) * stride;
            view.position(start);
            format.read(view, sample);
            // Reading moved the position, so it returns to the record's start to copy the raw
            // bytes. records is overwritten for each point.
            view.position(start);
            view.get(records, 0, stride);
            Source node = target.locate(sample.x, sample.y, sample.z);
            pending.computeIfAbsent(node, PendingPage::new).add(records, 0, stride);
            bytes += stride;
        }
        // In bytes: with loaded 4 and a stride of 20, 80.
        loadedBefore = loaded * stride;
        loaded = count;
        return bytes;
    }

    /** Bytes of the page that were loaded before the last load. */
    public int loadedCount() {
        return loadedBefore;
    }

    /** Bytes of the records in the page. */
    public int totalCount() {
        return count * format.bytesPerPoint();
    }

    /** Writes a pending page out of memory: to the given stream, or when null to its node's file, and empties it. */
    public static void evict(Source source, OutputStream out, PendingPage page) throws IOException {
        if (out != null) {
            page.writeTo(out);
        } else {
            // Opened in append mode so earlier evictions of the node stay in its file.
            try (OutputStream file = new FileOutputStream(source.getFile(), true)) {
                page.writeTo(file);
            }
        }
        // Cleared only after the write succeeds; a failing write throws and leaves the page full.
        page.clear();
    }
}
