/*
 * Opens the frame through its own main, then on the event thread clicks the first button, sets the
 * text field and clicks the third button. It expects the progress dialog to be showing with the
 * field's text as its label.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.EventQueue;
import java.awt.Frame;

import javax.swing.JButton;

import org.junit.jupiter.api.Test;

class MainFrame5Test {

	@Test
	void ownMainOpensTheFrameWhoseButtonsDriveTheProgressWindow() throws Exception {
		MainFrame5.main(new String[0]);
		EventQueue.invokeAndWait(() -> { });
		MainFrame5 frame = null;
		for (Frame f : Frame.getFrames()) {
			if (f instanceof MainFrame5 && f.isShowing()) {
				frame = (MainFrame5) f;
			}
		}
		MainFrame5 shown = frame;
		// The clicks and the text change run in one event-thread task, so they happen in order
		// before the dialog is inspected.
		EventQueue.invokeAndWait(() -> {
			((JButton) shown.getContentPane().getComponent(0)).doClick();
			shown.textField.setText("Copying");
			((JButton) shown.getContentPane().getComponent(2)).doClick();
		});
		assertTrue(shown.dialog.isShowing());
		assertEquals("Copying", shown.dialog.getLabel().getText());
		shown.dialog.dispose();
		shown.dispose();
	}
}
