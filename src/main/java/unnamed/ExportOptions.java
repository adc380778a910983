package unnamed;

/** Point-cloud file formats. */
public enum ExportOptions {
    XYZ, PTS, PTX, E57;

    /** The file ending of the format. */
    public FileExtension getFormat() {
        // E57 gives the ending "e57" and the file type ".e57".
        return new FileExtension(name().toLowerCase());
    }

    public String getDisplayName() {
        return name();
    }

    /** The file type of the format: its ending with the dot. */
    public Attribute getFileType() {
        return new Attribute("." + name().toLowerCase());
    }
}
