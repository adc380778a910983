/*
 * Moves the editor canvas camera away, then sends the panel an action event and checks that the
 * camera is back at (0, 0, 10) with zoom 1.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.event.ActionEvent;

import geometry.Point32;
import org.junit.jupiter.api.Test;

class EditorPanelTest {

	@Test
	void theResetCommandPutsTheCameraBack() {
		Document2 document = new Document2();
		EditorPanel panel = new EditorPanel(document, null, new CaptureSource(document));
		panel.getCanvas().setView(new Point32(3, 4, 5), null, 2f);
		panel.actionPerformed(new ActionEvent(panel, ActionEvent.ACTION_PERFORMED, ""));
		assertEquals(new Point32(0, 0, 10), panel.getCanvas().getCamera().getPosition(null));
		assertEquals(1.0, panel.getZoom());
	}
}
