package unnamed;

import java.io.File;

/** The bytes of a file kept in the pack, and the file they came from. */
public class RawData extends ByteArrayData {
    private File file;

    public RawData(File file, long size) {
        this(NodeKind.RAW_FILE, file, size);
    }

    protected RawData(NodeKind kind, File file, long size) {
        // The parent gets null and 0 along with the size, while the file is kept here and may be
        // replaced later.
        super(kind, null, 0L, size);
        this.file = file;
    }

    public File getFile() {
        return file;
    }

    public void setFile(File file) {
        this.file = file;
    }
}
