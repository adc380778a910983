package unnamed;

import java.io.File;

import org.apache.commons.io.FilenameUtils;

/**
 * A scan file of a workspace taken for export: its format, label, level, index and name.
 */
public class Platform2 {
    /**
     * Static, so every instance sees the same marker.
     */
    private static String marker;

    private final Workspace workspace;
    private final File file;
    private final DataFormat type;
    private final String label;
    private final int level;
    private final int index;
    private final String name;

    public Platform2(Workspace workspace, File file, DataFormat type, String label, int level, int index, String name) {
        this.workspace = workspace;
        this.file = file;
        this.type = type;
        this.label = label;
        this.level = level;
        this.index = index;
        this.name = name;
    }

    /** Marker of the running export, null when none is set. */
    public static String getMarker() {
        return marker;
    }

    public DataFormat getType() {
        return type;
    }

    /** The file name without its extension. */
    public String getBaseName() {
        // Only the last extension goes: scan.tar.gz gives scan.tar.
        return FilenameUtils.getBaseName(file.getName());
    }

    private int progress;
    private String message;

    public int getLevel() {
        return level;
    }

    public String getName() {
        return name;
    }

    public File getSourceFile() {
        return file;
    }

    public SourceInfo getSourceInfo() {
        // A new SourceInfo on each call.
        return new SourceInfo(file);
    }

    /** The file type of the scan file. */
    public Attribute getFormat() {
        // Worked out from the file on each call rather than held like type.
        return Attribute.fromFile(file);
    }

    /** The progress of the export of the file, in percent. */
    public void setProgress(int progress) {
        // Stored as given, with no check against 0 to 100.
        this.progress = progress;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
