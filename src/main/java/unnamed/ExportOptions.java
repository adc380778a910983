package unnamed;

/** Point-cloud file formats. */
public enum ExportOptions {
    XYZ, PTS, PTX, E57;

    /** The file ending of the format. */
    public FileExtension getFormat() {
        return new FileExtension(name().toLowerCase());
    }

    public String getDisplayName() {
        return name();
    }
}
