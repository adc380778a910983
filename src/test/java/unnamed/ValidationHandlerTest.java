/*
 * Uses the ValidationHandler of a fresh AppContext3. Asking for, giving and refusing a validation
 * must each add one NotificationPanel. With default settings the mode must be USER, and isOwnedBy
 * must throw NullPointerException.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.nio.file.Paths;

import javax.swing.JComponent;

import org.junit.jupiter.api.Test;

class ValidationHandlerTest {

	@Test
	void askingForGivingAndRefusingAValidationEachPutANotificationIntoTheList() {
		AppContext3 app = new AppContext3();
		ValidationHandler handler = app.getValidationSettings().getHandler();
		StoredDocument document = new StoredDocument(Paths.get("plan.msz"), DocumentType.Subscriptions, null);
		JComponent notifications = app.getNotificationArea().getComponent();

		handler.askForValidation(document);
		handler.validate(document);
		handler.refuse(document);

		assertEquals(3, notifications.getComponentCount());
		for (int i = 0; i < 3; i++)
			assertInstanceOf(NotificationPanel.class, notifications.getComponent(i));
		((NotificationPanel) notifications.getComponent(0)).getMainButton().doClick();
		assertEquals(2, notifications.getComponentCount());
	}

	@Test
	void withoutASharedFolderTheUserIsAPlainUserWhoseOwnershipCantBeTold() {
		ValidationHandler handler = new AppContext3().getValidationSettings().getHandler();
		assertEquals(ValidationMode.USER, handler.getMode());
		StoredDocument document = new StoredDocument(Paths.get("plan.msz"), DocumentType.Subscriptions, null);
		assertThrows(NullPointerException.class, () -> handler.isOwnedBy(document));
	}
}
