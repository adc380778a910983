/*
 * Checks that opening the view dialog for a category whose booking belongs to a test frame's
 * project fails with IllegalArgumentException.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertThrows;

import org.junit.jupiter.api.Test;

class RecordsTabTest {

	@Test
	void recordsWindowOfACategoryStopsAtItsHiddenLayoutConstraint() {
		MainFrame4 frame = MainFrame4Test.frame();
		Category trip = new Category(new Booking(frame.getProject()));
		assertThrows(IllegalArgumentException.class, () -> ItemActions.openViewDialog(frame, trip));
	}
}
