/*
 * Tests that a notification created with an action button shows its message, not its title, as its
 * text.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class NotificationAreaTest {

	@Test
	void aNotificationWithAnActionHoldsItsMessageAsItsText() {
		AppContext3 app = new AppContext3();
		ErrorReporter note = app.getNotificationArea().createWithAction("Upload", "The plan was sent.", "Open", event -> {
		});
		assertEquals("The plan was sent.", note.getText());
	}
}
