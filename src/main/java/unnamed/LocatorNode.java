package unnamed;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/** Where the data of a pack comes from: its data source. */
public class LocatorNode extends TocData {
    private final DataSource<?> source;

    public LocatorNode(DataSource<?> source) {
        super(NodeKind.LOCATOR);
        this.source = source;
    }

    public DataSource<?> getSource() {
        return source;
    }

    /** The nodes that describe the source: its file. */
    public List<TreeNode3> getChildren() {
        // A new list on every call.
        List<TreeNode3> children = new ArrayList<>();
        // No source, or no file, gives no children.
        if (source != null && source.getFile() != null) {
            ByteArrayData file = new ByteArrayData(NodeKind.LOC_SOURCE, null, 0L, 0L);
            // The node's bytes are the file path's text in UTF-8.
            file.setBytes(source.getFile().toString().getBytes(StandardCharsets.UTF_8));
            children.add(new TreeNode3(null, file));
        }
        return children;
    }
}
