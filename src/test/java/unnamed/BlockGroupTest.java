/*
 * Puts two time blocks, each holding one category, into a group and checks that searching for the
 * second category finds only the second block, and that the built tree has one child per block, in
 * order.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.util.Arrays;

import org.junit.jupiter.api.Test;

class BlockGroupTest {

	@Test
	void findsTheBlocksOfAShiftAndBuildsOneElementPerBlock() {
		Category a = new Category(new Booking(null));
		Category b = new Category(new Booking(null));
		TimeBlock first = new TimeBlock();
		first.addShift(a);
		TimeBlock second = new TimeBlock();
		second.addShift(b);
		BlockGroup group = new BlockGroup(null);
		group.setBlocks(Arrays.asList(first, second));

		// Category a, held only by the first block, is not looked for here.
		assertEquals(Arrays.asList(second), group.findBlocksContaining(b));
		TreeNode2 root = group.buildTree();
		assertEquals(2, root.getChildCount());
		assertSame(second, ((BlockNode) ((TreeNode2) root.getChildAt(1)).getHandler().getNode()).getBlock());
	}
}
