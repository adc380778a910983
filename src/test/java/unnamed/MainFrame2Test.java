/*
 * Starts the frame through its own main method and drains the event queue. It then looks among all
 * frames for a showing one whose menu bar holds exactly one menu.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.EventQueue;
import java.awt.Frame;

import org.junit.jupiter.api.Test;

class MainFrame2Test {

	@Test
	void ownMainOpensTheFrameWithItsMenu() throws Exception {
		MainFrame2.main(new String[0]);
		// An empty task run with invokeAndWait returns only after the events queued before it have
		// run.
		EventQueue.invokeAndWait(() -> { });
		boolean shown = false;
		for (Frame frame : Frame.getFrames()) {
			if (frame instanceof MainFrame2 && frame.isShowing()) {
				shown = ((MainFrame2) frame).getJMenuBar().getMenuCount() == 1;
				frame.dispose();
			}
		}
		assertTrue(shown);
	}
}
