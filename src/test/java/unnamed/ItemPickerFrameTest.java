/*
 * Opens an item picker for one of two categories in a booking and presses the first button of the
 * button panel. It checks that the entry links to the sibling and that the sibling links back.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Container;
import java.util.Collections;

import javax.swing.JButton;

import org.junit.jupiter.api.Test;

class ItemPickerFrameTest {

	@Test
	void okLinksTheChosenSiblingBothWays() {
		Booking booking = new Booking(null);
		Category entry = new Category(booking);
		entry.setName("entry");
		Category sibling = new Category(booking);
		sibling.setName("sibling");
		booking.getElements().add(entry);
		booking.getElements().add(sibling);

		ItemPickerFrame frame = new ItemPickerFrame("links", null, entry);
		// The button panel is taken to be child 2 of the content pane, with OK as its first
		// button.
		Container buttons = (Container) frame.getContentPane().getComponent(2);
		((JButton) buttons.getComponent(0)).doClick();

		assertEquals(Collections.singletonList(sibling), entry.getLinks());
		assertTrue(sibling.getBackLinks().contains(entry));
		frame.dispose();
	}
}
