/*
 * Builds the menu for a named category in a booking and clicks its fifth entry, expecting a second
 * category with the same name in the booking.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import org.junit.jupiter.api.Test;

class MenuBuilderTest {

	@Test
	void categoryMenuDuplicatesTheCategoryInItsBooking() {
		MainFrame4 frame = MainFrame4Test.frame();
		Booking booking = new Booking(frame.getProject());
		Category shift = new Category(booking);
		shift.setName("night");
		booking.addShift(shift);

		List<MenuEntry> entries = MenuBuilder.buildWsMenuItems(new ActionContext(null, shift, 0, 0), frame.getController());
		// Index 4 is fixed here, so reordering the entries built by buildWsMenuItems changes which
		// action is clicked.
		entries.get(4).toMenuItem().doClick();

		assertEquals(2, booking.getElements().size());
		assertEquals("night", booking.getElements().get(1).getName());
	}
}
