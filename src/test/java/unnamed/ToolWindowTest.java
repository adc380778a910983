/*
 * Checks that after ToolWindow.keepOnTop, a visible frame is still showing but is not left always
 * on top.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import javax.swing.JFrame;

import org.junit.jupiter.api.Test;

class ToolWindowTest {

	@Test
	void keepOnTopRaisesWithoutLeavingTheFrameAlwaysOnTop() {
		JFrame frame = new JFrame();
		frame.setVisible(true);
		ToolWindow.keepOnTop(frame);
		assertTrue(frame.isShowing());
		assertFalse(frame.isAlwaysOnTop());
		frame.dispose();
	}
}
