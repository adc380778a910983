package unnamed;

import java.io.File;
import java.util.List;

/** The root of the tree of a pack file: the file, its data source and the file it lies in (null for none). */
public class FileNode extends TocData {
    /**
     * Null for a pack file that lies in no other.
     */
    private final FileNode parent;
    private File file;
    private DataSource<?> dataSource;

    public FileNode(FileNode parent) {
        super(NodeKind.ROOT);
        this.parent = parent;
    }

    public FileNode getParent() {
        return parent;
    }

    public File getFile() {
        return file;
    }

    public void setFile(File file) {
        this.file = file;
    }

    public DataSource<?> getDataSource() {
        return dataSource;
    }

    public void setDataSource(DataSource<?> dataSource) {
        this.dataSource = dataSource;
    }

    /** Whether the file holds other pack files. */
    public boolean isGroup() {
        // Only the direct children are searched for another root; false while node is null.
        return node != null && node.hasNode(NodeKind.ROOT, SearchMode.CHILDREN);
    }

    /**
     * node must be set here; unlike isGroup, this does not check it for null.
     */
    public void addChildren(List<TreeNode3> children) {
        for (TreeNode3 child : children) {
            node.adopt(child);
        }
    }
}
