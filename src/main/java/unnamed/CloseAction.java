package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;

import javax.swing.AbstractAction;
import javax.swing.JFrame;

/** Closes a frame as its title bar's close button does. */
public class CloseAction extends AbstractAction {
	private static final long serialVersionUID = 1L;

	private final JFrame frame;

	public CloseAction(JFrame frame) {
		this.frame = frame;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// Dispatching WINDOW_CLOSING, rather than disposing, runs the frame's window listeners and
		// its default close operation, as the title bar's button does.
		frame.dispatchEvent(new WindowEvent(frame, WindowEvent.WINDOW_CLOSING));
	}

	/** Closes the frame; the action is named. */
	public CloseAction(JFrame frame, String name) {
		this(frame);
		putValue(NAME, name);
	}
}
