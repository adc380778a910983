package unnamed;

import java.nio.file.Path;

/** The file a pack or model reads its data from, with its settings. */
public class DataSource<T> {
    private final Config config;
    private final Path file;
    private final boolean writable;

    public DataSource(Config config, Path file, boolean writable) {
        this.config = config;
        this.file = file;
        this.writable = writable;
    }

    public Config getConfig() {
        return config;
    }

    public Path getFile() {
        return file;
    }

    public boolean isWritable() {
        return writable;
    }

    /** The file of the tile at the row and column of the named image, in the folder. */
    public static Path tilePath(int row, int column, Path folder, String prefix, String label, String imageName,
            NameKind kind) {
        return folder.resolve(prefix + label + Trace2.composeName(kind, imageName, true) + "_" + row + "_" + column
                + ImageFormat.JPG.extension());
    }
}
