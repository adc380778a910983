package unnamed;

/** Formats of a converted point-cloud folder and the name of their tree file. */
public enum DatasetFormat {
    /**
     * The tree file that Dataset reads in load and writes in save.
     */
    FORMAT_POINT_CLOUD_DEFAULT(Octree.TREE_FILE);

    private final String fileName;

    DatasetFormat(String fileName) {
        this.fileName = fileName;
    }

    public String fileName() {
        return fileName;
    }
}
