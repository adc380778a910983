/*
 * Wraps a creation panel for a subscriptions document in the notification area, clicks its first
 * button, and expects the document to be stored and the card removed.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Paths;

import javax.swing.AbstractButton;

import org.junit.jupiter.api.Test;

class ActionPanelFactoryTest {

	@Test
	void subscribingToANewDocumentStoresItAndDismissesItsCard() {
		AppContext3 app = new AppContext3();
		StoredDocument document = new StoredDocument(Paths.get("plan.msz"), DocumentType.Subscriptions, null);
		NotificationPanel card = (NotificationPanel) app.getNotificationArea()
				.wrap(ActionPanelFactory.create(app, ActionKind.CREATION, document));
		// Before the click, the wrapped card is the area's only component.
		assertEquals(1, app.getNotificationArea().getComponent().getComponentCount());

		((AbstractButton) card.getFirstButton()).doClick();
		assertTrue(document.isStored());
		assertEquals(0, app.getNotificationArea().getComponent().getComponentCount());
	}
}
