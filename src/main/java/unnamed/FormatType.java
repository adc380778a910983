package unnamed;

/** Point record formats and the name of their data file. */
public enum FormatType {
    /**
     * USER_DEFINED has no data file; getFileName returns null for it.
     */
    OCTREE("octree.bin"), OCTREE_LEGACY("octree-legacy.bin"), USER_DEFINED(null);

    private final String fileName;

    FormatType(String fileName) {
        this.fileName = fileName;
    }

    public String getFileName() {
        return fileName;
    }
}
