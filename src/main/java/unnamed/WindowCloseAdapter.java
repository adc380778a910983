package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JFrame;

/** Hides its frame when the user closes it. */
public class WindowCloseAdapter extends WindowAdapter {

	private final JFrame frame;

	public WindowCloseAdapter(JFrame frame) {
		this.frame = frame;
	}

	@Override
	public void windowClosing(WindowEvent e) {
		// Hidden rather than disposed, so the frame can be shown again with its state.
		frame.setVisible(false);
	}
}
