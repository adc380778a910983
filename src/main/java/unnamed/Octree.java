package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.function.Consumer;
import java.util.function.LongSupplier;

/**
 * The files of a converted point cloud in one folder: the tree file and the point data file. The data file starts
 * with a header (format, entry count, data length, creation time, then per entry the node id, offset and length
 * of its records) followed by the records.
 */
public class Octree<T extends Material2> {
    public static final int RAW_FORMAT = 1;
    public static final String TREE_FILE = "octree.tree";

    public final Class<T> type;
    public final PipelineSettings settings;
    private final Path directory;
    /** The cube of the tree. */
    public Metadata metadata;
    public int format;
    public int entryCount;
    public ByteArrayOutputStream headerBytes;
    public long dataLength;
    /** Writes the records after the header; gives the bytes written. */
    public LongSupplier dataWriter;
    private long created;
    private byte[] header;

    public Octree(Class<T> type, Path directory, PipelineSettings settings) {
        this.type = type;
        this.settings = settings;
        this.directory = directory;
    }

    public Path getDirectory() {
        // Without a folder of its own the settings' output path is used.
        return directory != null ? directory : settings.outputPath;
    }

    public void setCreated(long created) {
        this.created = created;
    }

    public File getTreeFile() {
        return getDirectory().resolve(TREE_FILE).toFile();
    }

    /** Creates the folder. */
    public void open() {
        try {
            Files.createDirectories(getDirectory());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /**
     * Call this after format, entryCount, dataLength, created and headerBytes are set. headerBytes
     * must not be null, and the data length has to be known before any record is written.
     */
    public void writeHeader() throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        // The fixed part is 24 bytes: two ints and two longs. With 40 bytes of entries the header
        // is 64 bytes.
        out.writeInt(format);
        out.writeInt(entryCount);
        out.writeLong(dataLength);
        out.writeLong(created);
        headerBytes.writeTo(out);
        header = bytes.toByteArray();
    }

    /** Writes the header and the records; gives the bytes written. */
    public long write(DataOutputStream out, Consumer<Float> progress) throws IOException {
        // writeHeader must have run before this, and release must not have run yet; otherwise
        // header is null.
        out.write(header);
        long data = dataWriter.getAsLong();
        // Progress is reported only once, as complete, after all records are written.
        progress.accept(1f);
        return header.length + data;
    }

    /** Ends the tree file with the number of entries in the data file. */
    public void finish() {
        // The file is opened for appending, so the line goes after the tree that is already there.
        try (PrintWriter writer = new PrintWriter(new FileWriter(getTreeFile(), true))) {
            writer.println("entries " + entryCount);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /**
     * Frees the buffers. After this, write can't be called until writeHeader runs again.
     */
    public void release() {
        headerBytes = null;
        dataWriter = null;
        header = null;
    }
}
