/*
 * Builds a two-level tree of Budget data. It checks that findNode finds a grandchild and links
 * back to its parent, and that removeNode by data makes the node unfindable.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import org.junit.jupiter.api.Test;

class TreeNode4Test {

	@Test
	void findsAndRemovesANodeByItsData() {
		Budget a = new Budget();
		Budget b = new Budget();
		TreeNode4 root = new TreeNode4(null);
		root.addNewChild(a);
		root.getChildren().get(0).addNewChild(b);

		TreeNode4 found = root.findNode(b);
		assertSame(b, found.getData());
		assertSame(a, found.getParent().getData());

		root.removeNode(b);
		assertNull(root.findNode(b));
	}
}
