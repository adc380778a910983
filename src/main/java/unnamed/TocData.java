/*
 * Stores a node's children as its data: a count followed by each child's own data, read back by
 * adopting that many new children.
 */
package unnamed;

import java.io.DataOutputStream;
import java.io.IOException;

/** A node whose data is its child nodes: their number, then each node. */
public class TocData extends Bundle {

    public TocData() {
        this(NodeKind.TOC);
    }

    protected TocData(NodeKind kind) {
        super(kind, null, 0L, 0L);
    }

    @Override
    protected void writeData(DataOutputStream out) throws IOException {
        out.writeInt(node.getChildren().size());
        for (TreeNode3 child : node.getChildren()) {
            child.writeTo(out);
        }
    }

    @Override
    protected void readData(BinaryReader in) throws IOException {
        int count = in.readInt();
        for (int i = 0; i < count; i++) {
            // Children are appended in the order read, so the written order is kept.
            node.adopt(TreeNode3.create()).readFrom(in);
        }
    }
}
