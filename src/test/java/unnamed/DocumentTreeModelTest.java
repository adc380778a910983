/*
 * Builds a tree model over two bookings and checks that its snapshot has one child per booking, in
 * list order. Each child reaches its booking through its handler.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.util.Arrays;

import org.junit.jupiter.api.Test;

class DocumentTreeModelTest {

	@Test
	void snapshotHoldsOneElementPerBooking() {
		Booking a = new Booking(null);
		Booking b = new Booking(null);
		DocumentTreeModel model = new DocumentTreeModel(null, null, Arrays.asList(a, b));

		TreeNode2 snapshot = model.createSnapshot();

		assertEquals(2, snapshot.getChildCount());
		assertSame(b, ((TreeNode2) snapshot.getChildAt(1)).getHandler().getNode());
	}
}
