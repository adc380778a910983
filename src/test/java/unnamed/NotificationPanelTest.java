/*
 * A stub host dismisses the panel from its action listener and records every panel passed to
 * remove. The test checks that a long title is cut to 24 characters and that clicking the main
 * button leads to exactly one removal, of this panel.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class NotificationPanelTest {

	@Test
	void theDismissButtonRemovesTheShortenedCard() {
		List<ActionPanel> removed = new ArrayList<>();
		PanelListener host = new PanelListener() {
			@Override
			public ActionListener createActionListener(ActionPanel panel) {
				// Dismissing from the listener is what routes the click back to the host's remove.
				return event -> panel.dismiss();
			}

			@Override
			public void refresh() {
			}

			@Override
			public void remove(ActionPanel panel) {
				removed.add(panel);
			}

			@Override
			public void update(ActionPanel panel) {
			}
		};
		NotificationPanel panel = new NotificationPanel(host);
		panel.setTitle("A document that waits for its validation");
		// The title set is 40 characters long and comes back 24 characters long.
		assertEquals(24, panel.getTitle().length());

		panel.getMainButton().doClick();
		assertEquals(1, removed.size());
		assertSame(panel, removed.get(0));
	}
}
