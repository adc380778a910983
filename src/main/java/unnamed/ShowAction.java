package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JFrame;

/** Keeps the frame over the other windows, or no longer. */
public class ShowAction extends AbstractAction {
	private static final long serialVersionUID = 1L;

	private final JFrame frame;

	public ShowAction(MainFrame4 owner, String name, JFrame frame) {
		super(name);
		this.frame = frame;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// Each use flips the frame's always-on-top state.
		frame.setAlwaysOnTop(!frame.isAlwaysOnTop());
	}
}
