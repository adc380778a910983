/*
 * Checks that a colour button takes its background from the selection model and picks black or
 * white text for contrast. The check is repeated after the model changes while the button is on
 * screen.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Color;
import java.awt.Robot;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.colorchooser.DefaultColorSelectionModel;

import org.junit.jupiter.api.Test;

class ColorChooserButtonsTest {

	@Test
	void buttonFollowsTheModelWithReadableText() throws Exception {
		DefaultColorSelectionModel model = new DefaultColorSelectionModel(Color.YELLOW);
		JButton button = ColorChooserButtons.createColorButton(null, model, null, null);
		assertEquals(Color.YELLOW, button.getBackground());
		assertEquals(Color.black, button.getForeground());

		JFrame frame = new JFrame();
		frame.add(button);
		frame.pack();
		frame.setVisible(true);
		// Waits until the event queue is idle so the frame is realised before the model changes.
		new Robot().waitForIdle();
		// A dark navy background must switch the text to white, just as yellow gave black.
		Color navy = new Color(0, 0, 90);
		model.setSelectedColor(navy);
		assertEquals(navy, button.getBackground());
		assertEquals(Color.white, button.getForeground());
		frame.dispose();
	}
}
