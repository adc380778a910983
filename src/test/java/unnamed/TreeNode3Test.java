/*
 * Builds a small typed node tree, writes it to bytes and reads it back. It then checks node kinds,
 * stored values and the search helpers. Nodes are made through `createNode` on an existing node,
 * which returns null for a kind it will not make.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;

import org.junit.jupiter.api.Test;

class TreeNode3Test {

    @Test
    void treeWrittenReadsBackWithItsKinds() throws Exception {
        TreeNode3 root = new TreeNode3();
        // The root object is bound to a node of kind ROOT before any child is added.
        root.bindTo(root.createNode(NodeKind.ROOT));
        // Looks for a TOC among the direct children and adds one when it is missing.
        TreeNode3 toc = root.getOrCreate(NodeKind.TOC, SearchMode.CHILDREN);
        // `addChild` returns the added node, so its value can be filled next.
        TreeNode3 name = toc.addChild(toc.createNode(NodeKind.NAME));
        ((ByteArrayData) name.getValue()).setBytes(new byte[] {1, 2, 3});
        toc.addChild(toc.createNode(NodeKind.DATE_CREATED));
        // Asked from the TOC node, `createNode` gives null for `VIEW_CUBEMAP`.
        assertNull(toc.createNode(NodeKind.VIEW_CUBEMAP));

        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        root.writeTo(new DataOutputStream(bytes));
        TreeNode3 read = TreeNode3.create();
        // The read side goes through `BinaryReader` over the bytes written by `writeTo`.
        read.readFrom(new BinaryReader(new ByteArrayInputStream(bytes.toByteArray())));

        assertEquals(NodeKind.ROOT, read.getKind());
        // One node each of TOC, NAME and DATE_CREATED survives the round trip: 1 + 1 + 1 = 3.
        assertEquals(3, read.countOf(NodeKind.TOC, true) + read.countOf(NodeKind.NAME, true)
                + read.countOf(NodeKind.DATE_CREATED, true));
        TreeNode3 readName = read.findNode(NodeKind.NAME, SearchMode.DFS);
        assertArrayEquals(new byte[] {1, 2, 3}, ((ByteArrayData) readName.getValue()).getBytes());
        // The NAME node's TOC ancestor is the same node that a breadth-first search finds.
        assertEquals(read.findNode(NodeKind.TOC, SearchMode.BFS), readName.findAncestor(NodeKind.TOC));
    }

    @Test
    void aTreeWithoutAFileGetsALocatorOfItsOwn() {
        // Passing a null file still yields a locator.
        assertNotNull(new TreeNode3().getLocator(null));
    }
}
